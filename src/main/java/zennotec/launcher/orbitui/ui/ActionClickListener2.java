/*
 * Handles clicks for many unrelated screens through one View.OnClickListener, choosing the
 * behaviour by the integer type given at construction. The two Object fields carry whatever that
 * case works on, usually an owner (activity, fragment, adapter, view holder, snackbar) and the
 * clicked item, and each case casts them to its own types. Cases write preferences, change the
 * owner's fields, return a result and finish, start activities, show dialogs or ads, or start
 * widget binding. Each case returns once it has acted. The default branch opens news links.
 */
package zennotec.launcher.orbitui.ui;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import app.badge.FolderBadgeCounter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anim.NewsAdapter;
import app.badge.BadgeItem;
import app.badge.ItemViewHolder;
import app.badge.PickerAdapter;
import app.category.view.AppEntry;
import app.category.view.CategoryViewHolder;
import app.category.view.LaunchAfterAnimation;
import app.category.view.ShortcutInfo2;
import r5.ActionDispatcher;
import app.home.AppListAdapter;
import app.home.AppSectionAdapter;
import app.home.BottomWidgetFragment;
import app.home.DialogHolder;
import app.home.IconColorFragment;
import app.home.IconEntry;
import app.home.PresetRemoveListener;
import app.home.AppDrawerFragment;
import app.home.WeatherFragment;
import app.home.WidgetProviderData;
import media.SessionLoadTask;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import tasks.DispatchRunnable;
import tasks.RetryAction;
import themes.ThemeCardAdapter;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.Objects;
import android.content.pm.PackageManager;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the switch case in onClick; it never changes after construction, so one instance
     * always does the same thing.
     */
    public final int type;
    /**
     * The owner the case acts on; every case casts it blindly, so a type paired with the wrong
     * objects throws ClassCastException on the click, not at construction.
     */
    public final Object value;
    /**
     * The clicked item or extra argument for the case, cast the same blind way as value.
     */
    public final Object value1;

    public ActionClickListener2(Object value, int type, Object value1) {
        this.type = type;
        this.value = value;
        this.value1 = value1;
    }

    @Override
    public final void onClick(View view) {
        // Used only by case 7 as the position in the category lists.
        int index = 0;
        switch (this.type) {
            case 0:
                IconPackActivity2 activity = (IconPackActivity2) this.value;
                IconPackActivity2 hostActivity = activity.mContext;
                boolean flag = AppUiHelper.textOnlyFlagA;
                // IconShapeUpdater parses this key. apply() updates the in-memory preferences at
                // once, so the redraw calls below already see the new shape even though the disk
                // write is still pending.
                MainActivity.getSharedPreferences(hostActivity).edit().putString("adaptive_shape_string", (String) this.value1).apply();
                activity.populateGrid();
                activity.setupShapeOptions();
                activity.showApplyButton();
                return;
            case 1:
                SettingsListAdapter settingsListAdapter = (SettingsListAdapter) this.value;
                ListItem listItem = (ListItem) this.value1;
                settingsListAdapter.getClass();
                // An empty value gives an empty locale list, which AppCompat treats as following
                // the system language. Otherwise the value is a comma-separated BCP 47 tag list
                // such as "fr" or "en-US,de".
                LocaleListCompat locales = listItem.value.isEmpty() ? LocaleListCompat.getEmptyLocaleList() : LocaleListCompat.forLanguageTags(listItem.value);
                Objects.requireNonNull(locales);
                // From API 33 the platform locale manager applies the language; below that the
                // library stores the list and applies it.
                AppCompatDelegate.setApplicationLocales(locales);
                // The language dialog closes only after the new locales are set.
                settingsListAdapter.dialog.dismiss();
                return;
            case 2:
                String compareString = EditIconActivity.compareString;
                EditIconActivity editIconActivity = (EditIconActivity) this.value;
                editIconActivity.getClass();
                ((Dialog) this.value1).dismiss();
                editIconActivity.finish();
                return;
            case 3:
                String iconsPackage = ShowAllIcons.packageName;
                ShowAllIcons showAllIcons = (ShowAllIcons) this.value;
                showAllIcons.getClass();
                ((Dialog) this.value1).dismiss();
                showAllIcons.finish();
                return;
            case 4:
                ((ActionDispatcher) ((ItemViewHolder) this.value).adapter.host).updateBadge((BadgeItem) this.value1);
                return;
            case 5:
                Snackbar snackbar = (Snackbar) this.value;
                ((View.OnClickListener) this.value1).onClick(view);
                snackbar.dismiss();
                return;
            case 6:
                ThemeCardAdapter themeCardAdapter = (ThemeCardAdapter) this.value;
                themeCardAdapter.getClass();
                // The press animation plays even when the adapter has no activity, in which case
                // the click does nothing more.
                AppUiHelper.animatePress(view);
                PremiumThemesActivity premiumThemesActivity = themeCardAdapter.activity;
                if (premiumThemesActivity != null) {
                    OrbitServerTheme orbitServerTheme = (OrbitServerTheme) this.value1;
                    if ("default_theme".equals(orbitServerTheme.getId())) {
                        // The text colour is reset to #efefef before either branch below, so it
                        // changes whether or not an ad is shown.
                        AppUiHelper.setColor4Text(premiumThemesActivity.activity, Color.parseColor("#efefef"));
                        // The theme is reset directly only when the always-enabled check passes or
                        // the ad grace period is active. Otherwise an interstitial is shown and
                        // handed a DispatchRunnable bound to the activity.
                        if (!AppUiHelper.isAlwaysEnabled(premiumThemesActivity.activity) && !InterstitialAdHelper.isGracePeriodActive(premiumThemesActivity.activity)) {
                            InterstitialAdHelper.showAd(premiumThemesActivity, new DispatchRunnable(19, premiumThemesActivity), "ca-app-pub-0000000000000000/0000000000");
                            return;
                        } else {
                            ThemeManager.getInstance(premiumThemesActivity.activity).resetToDefault(premiumThemesActivity.activity);
                            return;
                        }
                    } else if ("neural_live_wallpaper".equals(orbitServerTheme.getId())) {
                        // The pending-ad flag is set before the reset.
                        premiumThemesActivity.pendingAdCheck = true;
                        PremiumThemesActivity.resetToDefaultTheme(premiumThemesActivity.activity);
                        return;
                    } else {
                        // Any other theme opens the preview screen with the theme object as the
                        // "extra_theme" extra.
                        Intent intent = new Intent(premiumThemesActivity.activity, PremiumThemePreviewActivity.class);
                        intent.putExtra("extra_theme", orbitServerTheme);
                        premiumThemesActivity.startActivity(intent);
                        return;
                    }
                } else {
                    return;
                }
            case 7:
                String themesApiUrl = PremiumThemesActivity.THEMES_API_URL;
                PremiumThemesActivity themesActivity = (PremiumThemesActivity) this.value;
                themesActivity.getClass();
                AppUiHelper.animatePress(view);
                // The selection is stored before the loop because the loop compares each category
                // against it.
                themesActivity.selectedCategory = (String) this.value1;
                // categoryViews and categories are parallel lists by index. The loop walks the
                // views, so categories must be at least as long or get() throws.
                while (index < themesActivity.categoryViews.size()) {
                    TextView textView = (TextView) themesActivity.categoryViews.get(index);
                    if (((String) themesActivity.categories.get(index)).equals(themesActivity.selectedCategory)) {
                        textView.setBackground(themesActivity.createChipBackground());
                        // -1 is opaque white for the selected chip.
                        textView.setTextColor(-1);
                    } else {
                        textView.setBackground(themesActivity.getResources().getDrawable(R.drawable.chip_unselected_background));
                        // This is 0x88FFFFFF, a translucent white, so unselected chips read dimmer
                        // than the selected one.
                        textView.setTextColor(-1996488705);
                    }
                    index++;
                }
                // Filtering runs after the chips are restyled and reads the new selectedCategory.
                themesActivity.filterThemes();
                return;
            case 8:
                IconAdapter itemAdapter = (IconAdapter) this.value;
                itemAdapter.getClass();
                int noRequest = ShortcutPickerActivity.NO_REQUEST;
                ShortcutPickerActivity pickerActivity = (ShortcutPickerActivity) itemAdapter.host;
                pickerActivity.getClass();
                // CREATE_SHORTCUT is aimed at the chosen app's exact activity through
                // setClassName, so no chooser appears. The result comes back to the picker
                // activity with request code 1001.
                Intent shortcutIntent = new Intent("android.intent.action.CREATE_SHORTCUT");
                app.orbit.callbacks.AppInfo shortcutSource = (app.orbit.callbacks.AppInfo) this.value1;
                shortcutIntent.setClassName(shortcutSource.packageName, shortcutSource.className);
                try {
                    pickerActivity.startActivityForResult(shortcutIntent, 1001);
                    return;
                } catch (Exception e) {
                    Toast.makeText(pickerActivity, "Could not open shortcut picker", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 9:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) this.value;
                // While the adapter is in editing mode, taps on a shortcut do nothing.
                if (!categoryViewHolder.adapter.editing) {
                    float scaleX = view.getScaleX();
                    float scaleY = view.getScaleY();
                    // The current scale is read first so the press is relative. A view at 1.0
                    // shrinks to 0.85 over 80 ms. LaunchAfterAnimation receives the original
                    // scales and the shortcut and runs when the shrink ends.
                    view.animate().scaleX(scaleX * 0.85f).scaleY(scaleY * 0.85f).setDuration(80L).withEndAction(new LaunchAfterAnimation(categoryViewHolder, view, scaleX, scaleY, (ShortcutInfo2) this.value1)).start();
                    return;
                }
                return;
            case 10:
                int defaultIndex = CategoryFullViewActivity.DEFAULT_INDEX;
                CategoryFullViewActivity categoryFullViewActivity = (CategoryFullViewActivity) this.value;
                // The category screen is finished first and then used as the context for the
                // launch.
                categoryFullViewActivity.finish();
                AppEntry appEntry = (AppEntry) this.value1;
                String packageName = appEntry.packageName;
                String userHandle = appEntry.userHandle;
                // A user handle is looked up only when the entry stores one. Otherwise null is
                // passed to launchApp.
                UserHandle user = userHandle != null ? AppUiHelper.findUserHandle(categoryFullViewActivity, userHandle) : null;
                FolderBadgeCounter.launchApp(categoryFullViewActivity, packageName, appEntry.className, user, view);
                return;
            case 11:
                AppSectionAdapter appSectionAdapter = (AppSectionAdapter) this.value;
                appSectionAdapter.getClass();
                Intent resultIntent = new Intent();
                AppInfo pickedApp = (AppInfo) this.value1;
                resultIntent.putExtra("package_name", pickedApp.packageName);
                resultIntent.putExtra("activity_name", pickedApp.className);
                resultIntent.putExtra("user_handle", pickedApp.user);
                AppPickerActivity appPickerActivity = (AppPickerActivity) appSectionAdapter.hostRef;
                // -1 is Activity.RESULT_OK. The caller reads the package, activity and user handle
                // extras set above.
                appPickerActivity.setResult(-1, resultIntent);
                appPickerActivity.finish();
                return;
            case 12:
                BottomWidgetFragment bottomWidgetFragment = (BottomWidgetFragment) this.value;
                // The sound plays before the stored intent starts.
                AppUiHelper.playUtilSound(bottomWidgetFragment.context);
                bottomWidgetFragment.context.startActivity((Intent) this.value1);
                return;
            case 13:
                IconColorFragment iconColorFragment = (IconColorFragment) this.value;
                iconColorFragment.getClass();
                // The negative button has no listener, so it only closes the dialog. The positive
                // button hands the preset key to PresetRemoveListener.
                new AlertDialog.Builder(iconColorFragment.context).setTitle(iconColorFragment.getString(R.string.remove_preset)).setMessage(iconColorFragment.getString(R.string.remove_preset_prompt)).setPositiveButton(iconColorFragment.getString(R.string.apply_text_3), new PresetRemoveListener(iconColorFragment, (String) this.value1)).setNegativeButton(iconColorFragment.getString(R.string.cancel), null).show();
                return;
            case 14:
                // The card zooms out over 200 ms, and only when the animation ends does a
                // RetryAction built with the dialog run.
                YoYo.with(Techniques.ZoomOut).duration(200L).onEnd(new RetryAction(28, (Dialog) this.value)).playOn((CardView) this.value1);
                return;
            case 15:
                IconPickerActivity iconPickerActivity = (IconPickerActivity) ((PickerAdapter) this.value).host;
                AppUiHelper.playUtilSound(iconPickerActivity);
                Intent result = new Intent();
                IconEntry iconEntry = (IconEntry) this.value1;
                result.putExtra("icon_unicode", iconEntry.unicode);
                result.putExtra("icon_is_brand", iconEntry.isBrand);
                result.putExtra("icon_name", iconEntry.iconName);
                // Returns RESULT_OK with the icon's unicode, brand flag and name, then closes the
                // picker.
                iconPickerActivity.setResult(-1, result);
                iconPickerActivity.finish();
                return;
            case 16:
                WeatherFragment weatherFragment = (WeatherFragment) this.value;
                // A detached fragment has no context, so the click is ignored.
                if (weatherFragment.getContext() != null) {
                    if (ContextCompat.checkSelfPermission(weatherFragment.getContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        weatherFragment.detectLocation((EditText) this.value1);
                        return;
                    } else {
                        // Without coarse location permission the runtime prompt is requested with
                        // code 1001. Detection does not happen on this click; the answer arrives
                        // in the fragment's permission callback.
                        weatherFragment.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 1001);
                        return;
                    }
                } else {
                    return;
                }
            case 17:
                WeatherFragment locationFragment = (WeatherFragment) this.value;
                // Both checks guard the getString call below, which throws on a fragment that is
                // not attached.
                if (locationFragment.isAdded() && locationFragment.getContext() != null) {
                    locationFragment.requestLocationName(AppUiHelper.getWeatherCity(locationFragment.getContext()));
                    ((ImageView) this.value1).setVisibility(View.GONE);
                    Toast.makeText(locationFragment.getContext(), locationFragment.getString(R.string.detecting_location), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 18:
                WidgetProviderData widgetProviderData = (WidgetProviderData) this.value1;
                DialogHolder dialogHolder = ((AppListAdapter) this.value).listener;
                AppDrawerFragment settingsHolder = dialogHolder.fragment;
                settingsHolder.getClass();
                try {
                    // Both the widget host and the manager must exist. If either is null, control
                    // falls through to the error log after this block.
                    if (MyApplication.monitor != null) {
                        if (MyApplication.widgetManager != null) {
                            String label = widgetProviderData.label;
                            AppWidgetProviderInfo appWidgetProviderInfo = widgetProviderData.providerInfo;
                            try {
                                // The "Unknown" fallbacks affect only the log lines. The provider
                                // itself is passed to the binding calls unchanged.
                                String labelText = label != null ? label : "Unknown";
                                ComponentName componentName = appWidgetProviderInfo.provider;
                                String providerName = componentName != null ? componentName.toString() : "Unknown";
                                Log.d("WidgetPage", "=== Widget Selected ===");
                                Log.d("WidgetPage", "Widget Label: " + labelText);
                                Log.d("WidgetPage", "Widget Provider: " + providerName);
                                Log.d("WidgetPage", "Widget Dimensions: " + widgetProviderData.className);
                                ComponentName providerComponent = appWidgetProviderInfo.provider;
                                Log.d("WidgetPage", "Package: " + (providerComponent != null ? providerComponent.getPackageName() : "Unknown"));
                                // A fresh widget id is taken from the host before any binding
                                // attempt.
                                int appWidgetId = MyApplication.monitor.allocateAppWidgetId();
                                Log.d("WidgetPage", "Allocated Widget ID: " + appWidgetId);
                                // This returns true when the launcher may already bind this
                                // provider without asking the user. In that case the widget goes
                                // straight to configureWidget.
                                boolean bindAppWidgetIdIfAllowed = MyApplication.widgetManager.bindAppWidgetIdIfAllowed(appWidgetId, appWidgetProviderInfo.provider);
                                Log.d("WidgetPage", "Widget binding allowed: " + bindAppWidgetIdIfAllowed);
                                Dialog dialog = dialogHolder.dialog;
                                if (bindAppWidgetIdIfAllowed) {
                                    Log.d("WidgetPage", "Widget bound successfully, proceeding to configure/add");
                                    settingsHolder.configureWidget(appWidgetId, appWidgetProviderInfo);
                                    dialog.dismiss();
                                    return;
                                }
                                Log.d("WidgetPage", "Widget requires user permission, requesting bind for widgetId: " + appWidgetId + " provider: " + appWidgetProviderInfo.provider);
                                // Otherwise the system bind screen is opened. The extra keys match
                                // AppWidgetManager.EXTRA_APPWIDGET_ID and
                                // EXTRA_APPWIDGET_PROVIDER.
                                Intent bindIntent = new Intent("android.appwidget.action.APPWIDGET_BIND");
                                bindIntent.putExtra("appWidgetId", appWidgetId);
                                bindIntent.putExtra("appWidgetProvider", appWidgetProviderInfo.provider);
                                // The id is stored before the activity starts, so the result for
                                // request code 2023 can be matched to this allocated id.
                                settingsHolder.pendingWidgetId = appWidgetId;
                                settingsHolder.startActivityForResult(bindIntent, 2023);
                                // The picker dialog closes on both the direct and the permission
                                // paths.
                                dialog.dismiss();
                                return;
                            } catch (Exception e) {
                                Log.e("WidgetPage", "Widget binding failed", e);
                                Toast.makeText(settingsHolder.context, "Unable to bind widget.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    Log.e("WidgetPage", "Widget host or manager is null, cannot add widget");
                    return;
                } catch (Exception e) {
                    Log.e("WidgetPage", "Widget binding failed", e);
                    Toast.makeText(settingsHolder.context, "Unable to bind widget.", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 19:
                DialogHolder pageDialogHolder = (DialogHolder) ((IconAdapter) this.value).host;
                AppDrawerFragment widgetPage = pageDialogHolder.fragment;
                widgetPage.getClass();
                Dialog widgetDialog = pageDialogHolder.dialog;
                // The drill-down reuses the open widget dialog, swapping its title and list in
                // place.
                RecyclerView recyclerView = widgetDialog.findViewById(R.id.widgetRecyclerView);
                TextView titleView = widgetDialog.findViewById(R.id.title_text);
                LinearLayout backButton = widgetDialog.findViewById(R.id.backBtn);
                app.home.AppInfo widgetGroup = (app.home.AppInfo) this.value1;
                // A group labelled "Clock" shows the title "CLOCK WIDGETS".
                titleView.setText(widgetGroup.label.toUpperCase() + " WIDGETS");
                backButton.setVisibility(View.GONE);
                // The group's widgets show in a two-column grid.
                recyclerView.setLayoutManager(new GridLayoutManager(widgetPage.context, 2));
                // A new DialogHolder carries the same fragment and dialog, which case 18 reads
                // through the adapter's listener when a widget is picked.
                recyclerView.setAdapter(new AppListAdapter(widgetPage.context, widgetGroup.shortcuts, new DialogHolder(widgetPage, widgetDialog)));
                return;
            case 20:
                MediaWidgetActivity mediaWidgetActivity = (MediaWidgetActivity) ((SessionLoadTask) this.value).activity;
                // The session task's activity shows its app picker with the list passed in value1.
                mediaWidgetActivity.showAppPicker(mediaWidgetActivity.context, (ArrayList) this.value1);
                return;
            default:
                NewsAdapter newsAdapter = (NewsAdapter) this.value;
                newsAdapter.getClass();
                NewsArticle newsArticle = (NewsArticle) this.value1;
                // Every type not listed above lands here. A news article with a null link does
                // nothing; otherwise the link opens through ACTION_VIEW.
                if (newsArticle.getLink() != null) {
                    newsAdapter.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(newsArticle.getLink())));
                    return;
                }
                return;
        }
    }
}
