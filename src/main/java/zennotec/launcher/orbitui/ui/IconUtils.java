/*
 * Adds nothing to AppUiHelper; only this package can construct it.
 */
package zennotec.launcher.orbitui.ui;

/**
 * AppUiHelper under the name some screens use: the same static members and the same fields.
 */
public final class IconUtils extends AppUiHelper {
    IconUtils() {
    }
}
