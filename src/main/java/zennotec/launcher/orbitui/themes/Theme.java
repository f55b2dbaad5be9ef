/*
 * Serializable description of a launcher theme: an id, a name, two color strings, a tint flag and
 * a set of asset references. Every field is public and mutable, with no validation, so any of them
 * may be null. The assets are plain strings grouped by the screen area they dress.
 */
package zennotec.launcher.orbitui.themes;

import java.io.Serializable;

public class Theme implements Serializable {
    public String id;
    public String name;
    public String accentColor;
    public String primaryColor;
    public boolean isTinted;
    
    /**
     * Java serialization of a Theme also writes this object, which is why the nested class
     * implements Serializable too. A null assets field serializes without error.
     */
    public ThemeAssets assets;

    /**
     * Holds one string per themed element; the code does not constrain what form each reference
     * takes.
     */
    public static class ThemeAssets implements Serializable {
        /**
         * Centre pieces and outer-line pieces each come in Top, Bottom, Left and Right variants.
         */
        public String golaCenterTop;
        public String golaCenterBottom;
        public String golaCenterLeft;
        public String golaCenterRight;
        public String outerLineGolaTop;
        public String outerLineGolaBottom;
        public String outerLineGolaLeft;
        public String outerLineGolaRight;
        
        /**
         * Dotted counterparts of the four outer-line pieces, kept as separate fields from the
         * plain ones.
         */
        public String outerLineGolaTopDots;
        public String outerLineGolaBottomDots;
        public String outerLineGolaLeftDots;
        public String outerLineGolaRightDots;
        
        public String innerCircleDull;
        public String arrayCircle;
        public String chakka;
        public String chakkaAllApps;
        public String chakkaWidget;

        /**
         * Pieces named by util and a number, with the util1 and util names carrying a screen
         * suffix such as Home or Weather.
         */
        public String or1a;
        public String or2;
        public String utilApps;
        public String utilWidgets;
        public String util1Home;
        public String util1Weather;
        public String util1Search;
        
        public String util2;
        public String util3;
        public String util4;
        public String util5;
        public String util6;

        /**
         * Weather-panel backgrounds in normal, glow and net forms.
         */
        public String weatherFullNormal;
        public String weatherFullGlow;
        public String weatherFullNet;
        public String weatherNetBackground;

        public String recentAppsContainer;
        public String newAppsContainer;

        /**
         * Backgrounds and icons for the widget page and its top and bottom widget slots.
         */
        public String widgetPageBack;
        public String widgetRefreshIcon;
        public String widgetRoundedBg;
        public String widgetAddIcon;
        public String bottomWidBack;
        public String bottomWidgetTwoBack;
        public String topWidgetOneBack;
        
        // All Apps
        public String allAppsPageBack;
        public String allAppsSearchIcon;
        public String allAppsSearchCircle;
        public String allAppsIconSettings;
        public String allAppsIconAdd;
        public String allAppsIconDisplay;
        public String allAppsIconFilter;
        public String allAppsOuterCircleE;
        
        // Search layout
        public String searchLay;
        public String searchMicIcon;
        public String searchSearchIcon;

        /**
         * Backgrounds and action icons for the category views.
         */
        public String categoryFullViewBoxBack;
        public String categoryHeaderBack;
        public String categoryBoxBack;
        public String categoryAddIcon;
        public String categoryEditIcon;
        public String categoryCheckIcon;

        public String icHudRemove;
        public String micIcon;
    }
}
