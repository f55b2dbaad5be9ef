/*
 * Mutable record of an icon's label, package name and index.
 */
package zennotec.launcher.orbitui.ui.customs;

public final class IconEntry {
    public String label;
    public String packageName;
    public Integer iconIndex;
}
