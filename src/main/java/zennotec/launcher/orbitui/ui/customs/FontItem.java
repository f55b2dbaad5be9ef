/*
 * Plain holder pairing a font's name and path with its loaded Typeface.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.graphics.Typeface;

public final class FontItem {
    public String fontName;
    public String fontPath;
    public Typeface typeface;
}
