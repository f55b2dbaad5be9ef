/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package callbacks;

/**
 * A callback told that an action happened, with nothing passed (TabJsonHelper answers it).
 */
public interface ActionCallback {
    void onAction();
}
