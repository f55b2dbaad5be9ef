/*
 * Reads the notification badge look from the app's shared preferences: a style name defaulting to
 * "hex" and a color preset defaulting to "color1", which getBadgeColor turns into an ARGB int. A
 * preset resolves in two steps, first to a selection number and then to a color, and it is read
 * again from preferences on every call.
 */
package app.badge;

import android.content.Context;
import android.graphics.Color;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;

public abstract class BadgeColors {

    public static final int DEFAULT_COLOR = Color.parseColor("#c70d00");

    public static String getColorPreset(Context context) {
        return MainActivity.getSharedPreferences(context)
                .getString("NOTI_BADGE_COLOR_PRESET", "color1");
    }

    public static String getBadgeStyle(Context context) {
        return MainActivity.getSharedPreferences(context)
                .getString("NOTI_BADGE_STYLE", "hex");
    }

    public static int getBadgeColor(Context context) {

        String preset = getColorPreset(context);

        // Example: "custom" gives 3 and returns the stored NOTI_BADGE_CUSTOM_COLOR_INT, or the
        // primary color if none is stored. An unknown preset gives -1 and falls to the primary
        // color, as "color1" does.
        int selection = -1;

        switch (preset) {
            case "color1":

                selection = 4;

                break;
            case "color2":

                selection = 0;

                break;
            case "custom":

                selection = 3;

                break;
            case "classic_red":

                selection = 1;

                break;
            case "white":

                selection = 2;

                break;
            default:

                selection = -1;

                break;
        }

        switch (selection) {
            case 0:

                return AppUiHelper.getSecondaryColor(context);

            case 1:

                return DEFAULT_COLOR;

            case 2:

                return Color.WHITE;

            case 3:

                return MainActivity.getSharedPreferences(context)
                        .getInt("NOTI_BADGE_CUSTOM_COLOR_INT", AppUiHelper.getPrimaryColor(context));

            case 4:

                return AppUiHelper.getPrimaryColor(context);

            default:

                return AppUiHelper.getPrimaryColor(context);
        }

    }
}
