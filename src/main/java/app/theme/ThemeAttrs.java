/*
 * Exposes the CardView styleable attribute id array under a shorter static name.
 */
package app.theme;

public abstract class ThemeAttrs {
    public static final int[] attrIds = androidx.cardview.R.styleable.CardView;
}
