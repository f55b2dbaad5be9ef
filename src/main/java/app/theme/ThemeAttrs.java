package app.theme;

/**
 * Holds a fixed list of attribute ids; the order of entries is kept as given.
 */
public abstract class ThemeAttrs {
    public static final int[] attrIds = {16843071, 16843072, 2130968737, 2130968738, 2130968739, 2130968741, 2130968742, 2130968743, 2130968910, 2130968911, 2130968913, 2130968914, 2130968916};
}
