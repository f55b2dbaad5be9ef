/*
 * An immutable box around one object, set at construction; callers cast target to the type they
 * expect.
 */
package holders;

/**
 * Holds the object a deferred task works on (for SettingsFadeTask, the SettingsPage).
 */
public final class TargetHolder {
    public final Object target;

    public TargetHolder(Object target) {
        this.target = target;
    }
}
