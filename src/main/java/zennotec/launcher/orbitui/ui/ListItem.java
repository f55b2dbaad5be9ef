/*
 * Row model holding the display text, a stored value and the selected state.
 */
package zennotec.launcher.orbitui.ui;

public final class ListItem {
    public boolean selected;
    public String text;
    public String value;
}
