/*
 * An immutable record. iconName always equals unicode and iconFont always equals isBrand, so a
 * true iconFont selects the brand font.
 */
package app.home;

/**
 * One glyph of the icon font picker: its name, the glyph text, and whether it comes from the brand
 * font (fonts/fa_brand.otf) or the solid one. iconName is the text drawn for it and iconFont the
 * font choice, as IconRenderer.createFontIcon takes them.
 */
public final class IconEntry {
    public final String label;
    public final String unicode;
    public final String iconName;
    public final boolean isBrand;
    public final boolean iconFont;

    public IconEntry(String label, String unicode, boolean isBrand) {
        this.label = label;
        this.unicode = unicode;
        this.iconName = unicode;
        this.isBrand = isBrand;
        this.iconFont = isBrand;
    }
}
