/*
 * A plain static flag with no synchronisation; it starts false and any code may set it.
 */
package fragments;

/**
 * Launcher-wide state: settingsOpen is true while the settings page is showing.
 */
public final class LauncherState {
    public static boolean settingsOpen;
}
