/*
 * Handles two unrelated option clicks, chosen by the constructor used. With an IconAdapter and
 * WidgetHolder (mode 0), it steps the bound widget to the next size, stores the new entry under
 * widget_page, passes the size in dp to the AppWidgetManager and refreshes the row. With a
 * NewsActivity and a bottom sheet (mode 1), it sets the country, category and language for a menu
 * choice and saves them. It then clears the shown articles, reloads the news and closes the sheet.
 */
package app.home;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;

import zennotec.launcher.orbitui.ui.IconAdapter;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.news.NewsActivity;
import app.anim.NewsAdapter;

import java.util.ArrayList;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class WidgetOptionClickListener implements View.OnClickListener {
    public final Object target;
    public final Object owner;
    public final int mode;
    /**
     * In mode 0 this is the app widget id; in mode 1 it is the number of the chosen news option.
     */
    public final int value;

    public WidgetOptionClickListener(NewsActivity activity, int option, BottomSheetDialog dialog) {
        this.mode = 1;
        this.owner = activity;
        this.value = option;
        this.target = dialog;
    }

    public WidgetOptionClickListener(IconAdapter adapter, WidgetHolder holder, int value) {
        this.mode = 0;
        this.owner = adapter;
        this.target = holder;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                final IconAdapter adapter = (IconAdapter) this.owner;
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                int position = ((WidgetHolder) this.target).getBindingAdapterPosition();
                if (position != -1) {
                    final AppDrawerFragment host = (AppDrawerFragment) adapter.host;
                    String value = (String) host.widgetItems.get(position);
                    String[] parts = value.split("//");
                    // Cycle the widget size: small -> medium -> large -> extra large -> small
                    String sizeTag = "medium";
                    // Only entries with exactly three parts continue the size cycle; any other
                    // entry becomes medium, and an unrecognised size becomes small.
                    if (parts.length == 3) {
                        String upperCase2 = parts[2];
                        if (upperCase2.equalsIgnoreCase("small")) sizeTag = "medium";
                        else if (upperCase2.equalsIgnoreCase("medium")) sizeTag = "large";
                        else if (upperCase2.equalsIgnoreCase("large")) sizeTag = "extra large";
                        else sizeTag = "small";
                    }
                    int widgetId = this.value;
                    // The id comes from this listener rather than from the stored entry, so value
                    // 12 resized from medium gives TAG_WIDGET//12//large.
                    String n = "TAG_WIDGET//" + widgetId + "//" + sizeTag;
                    host.widgetItems.set(position, n);
                    host.prefs.putList("widget_page", host.widgetItems);
                    // Height as a percentage of the screen height
                    int height = 13;
                    if (sizeTag.equalsIgnoreCase("medium")) {
                        height = 19;
                    } else if (sizeTag.equalsIgnoreCase("large")) {
                        height = 24;
                    } else if (sizeTag.equalsIgnoreCase("extra large")) {
                        height = 38;
                    }
                    try {
                        if (MyApplication.widgetManager != null) {
                            DisplayMetrics dm = ((Context) adapter.extra).getResources().getDisplayMetrics();
                            // Pixels come from screen percentages and are divided by density to
                            // get dp. For medium on a 1080 by 2400 screen at density 3, 19% of
                            // 2400 is 456 px, or 152 dp high, and 70% of 1080 is 756 px, or 252 dp
                            // wide.
                            int hPx = (int) (height * dm.heightPixels / 100.0f);
                            int wPx = (int) (dm.widthPixels * 70 / 100.0f);
                            float density = dm.density;
                            int minHeight = (int) (hPx / density);
                            int minWidth = (int) (wPx / density);
                            Bundle options = new Bundle();
                            // Minimum and maximum are given the same values, so the widget is
                            // offered one fixed size.
                            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
                            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, minWidth);
                            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, minHeight);
                            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, minHeight);
                            MyApplication.widgetManager.updateAppWidgetOptions(widgetId, options);
                        }
                    } catch (Exception e) {
                        Log.e("WidgetResize", "Failed to update options", e);
                    }
                    host.adapter.notifyItemChanged(position);
                }
                break;
            }
            default: {
                NewsActivity activity = (NewsActivity) this.owner;
                int choice = this.value;
                // All three filters are cleared first, so a choice sets only what its case names
                // and the rest stay null; a choice outside 1 to 8 leaves all three null.
                activity.country = null;
                activity.category = null;
                activity.language = null;
                switch (choice) {
                    case 1:
                        activity.country = "united states";
                        activity.language = "english";
                        break;
                    case 2:
                        activity.country = "india";
                        activity.language = "english";
                        break;
                    case 3:
                        activity.country = "united kingdom";
                        activity.language = "english";
                        break;
                    case 4:
                        // Case 4 sets a language but leaves the country unset.
                        activity.language = "spanish";
                        break;
                    case 5:
                        activity.country = "spain";
                        activity.language = "spanish";
                        break;
                    case 6:
                        activity.category = "technology";
                        activity.language = "english";
                        break;
                    case 7:
                        activity.category = "sports";
                        activity.language = "english";
                        break;
                    case 8:
                        activity.category = "entertainment";
                        activity.language = "english";
                        break;
                }
                // Null fields are saved as empty strings; apply() writes the preferences in the
                // background without waiting.
                activity.getSharedPreferences("app_prefs", 0).edit().putString("news_country",
                        activity.country != null ? activity.country : "").putString("news_category",
                        activity.category != null ? activity.category : "").putString("news_language",
                        activity.language != null ? activity.language : "").apply();
                activity.updateHeader();
                NewsAdapter adapter = activity.adapter;
                // The list is replaced with an empty one and the adapter notified, so the old
                // articles disappear before loadNews is called.
                adapter.articles = new ArrayList<>();
                adapter.notifyDataSetChanged();
                activity.loadNews();
                ((BottomSheetDialog) this.target).dismiss();
                break;
            }
        }
    }
}
