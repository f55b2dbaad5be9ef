/*
 * Runs deferred settings and launcher actions chosen by an action id, each branch casting the
 * shared target object to the type it expects. Action 0 takes a MainActionClickListener, 1 an
 * IconBurstClickListener, 11 the SettingsPage itself, 14 a SettingsClickListener3, any id below 0
 * or past 14 a SettingsToggleListener, and ids 2 to 10, 12 and 13 a SettingsClickListener2 whose
 * page supplies the activity, screen width and typeface; a target of another type throws
 * ClassCastException. Branches start activities, write preferences, send a broadcast or build
 * dialogs that hand later choices to RadioChoiceListener or SettingsListAdapter.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeFragment2;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;
import app.utils.AppIconLoader;

import java.util.ArrayList;

import org.json.JSONArray;

// Deferred actions; the action id selects what runs and what the target is.

public final class SettingsActionRunnable implements Runnable {

	public final    int action;
    /**
     * Must be of the type the chosen branch casts to; nothing checks this before the cast.
     */
    public final Object target;

    public SettingsActionRunnable(int actionId, Object target) {
        this.action = actionId;
        this.target = target;
    }

    @Override
    public void run() {
        switch (action) {
			

            case 0: // opens the default-home settings
			{
			// The settings are opened first, and then any showing dialog is dismissed; the null
			// and isShowing checks let this run without a dialog.
			MainActionClickListener clickListener = (MainActionClickListener) target;
                // The activity is reached through the click listener that posted this runnable
                // after its 250 ms delay.
                AppIconLoader.openDefaultLauncherSettings(clickListener.activity.context);
                if (clickListener.activity.dialog != null && clickListener.activity.dialog.isShowing()) {
                    clickListener.activity.dialog.dismiss();
                }
			} break;
			
            case 1: // remove app from hidden list
			{IconBurstClickListener iconListener = (IconBurstClickListener) target;
				// Drops the clicked entry from the listener's items list before the rest is saved
				// and the screen reloads.
				iconListener.items.remove(iconListener.index);
                HiddenAppsActivity act= ((HiddenAppsActivity)iconListener.host);
                SharedPreferences prefs =  null;
                // Preferences are written only when the activity has a context; loadHiddenApps
                // runs either way.
                if (act.context != null) {
                    prefs=PreferenceManager.getDefaultSharedPreferences(act.context);
                    prefs.edit();
                }
                // The remaining items become one JSON array string that replaces the stored
                // "hidden_apps_list" value.
                JSONArray new_hidden_apps = new JSONArray(iconListener.items);
				if (prefs!=null) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.remove("hidden_apps_list");
					edit.putString("hidden_apps_list", new_hidden_apps.toString());
					edit.apply();
				}
                // apply() updates the in-memory preferences at once, so any read of them from here
                // on already sees the new list.
                act.loadHiddenApps();
            } break;

            case 2: { // sendFeedback
                // Stays "Unknown" if the package lookup throws; the error is only printed.
                String version = "Unknown";
				SettingsPage page = ((SettingsClickListener2) target).page;
                try {
                    PackageInfo packageInfo = page.activity.getPackageManager().getPackageInfo(page.activity.getPackageName(), 0);
                    version = packageInfo.versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The two leading newlines leave room above a footer of maker, model, Android
                // release and app version.
                String deviceInfo = "\n\n--------------------------------" +
                        "\nPlease do not delete this section:" +
                        "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL +
                        "\nAndroid Version: " + Build.VERSION.RELEASE +
                        "\nApp Version: " + version;

                // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle
                // email; recipient, subject and body travel as extras.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:")); 
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Orbit Sci-Fi Launcher");
                emailIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo);

                try {
                    page.activity.startActivity(Intent.createChooser(emailIntent, "Send Feedback via..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(page.activity, "No email client installed.", Toast.LENGTH_SHORT).show();
                }
            } break;

            case 3: // selectLanguage
			{
			SettingsPage page = ((SettingsClickListener2) target).page;
                // languageNames and languageCodes are parallel: entry i of one belongs to entry i
                // of the other, and the loop bound comes from languageNames, so both arrays must
                // keep the same 25 entries in the same order.
                String[] languageNames = {
                        "System Default", "English", "Espa\u00f1ol", "Euskara", "Fran\u00e7ais", "Italiano", 
                        "Deutsch", "Portugu\u00eas", "P\u0443\u0441\u0441\u043a\u0438\u0439", "T\u00fcrk\u00e7e",
                        "\u0939\u093f\u0902\u0926\u0940", "\u4e2d\u6587 (Simplified)", 
                        "\u65e5\u672c\u8a9e", "\ud55c\uad6d\uc5b4", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629",
                        "\u0641\u0627\u0631\u0633\u06cc", "\u05e2\u05d1\u05e8\u05d9\u05ea", "Ti\u1ebfng Vi\u1ec7t", "Bahasa Indonesia"
						, "Polski", "Rom\u00e2n\u0103", "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac", "Magyar", "\u010ce\u0161tina", "Svenska"
                };
                // The empty code is the system-default entry; it is selected only when no app
                // locale is set.
                String[] languageCodes = {
                        "", "en", "es", "eu",
						"fr", "it", "de", "pt", "ru", "tr", "hi", "zh", "ja"
						, "ko", "ar", "fa", "iw", "vi", "in", "pl", "ro", "el", "hu", "cs", "sv"
                };
                ArrayList<ListItem> items = new ArrayList<>();
				LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();

				// Only the first application locale counts; an empty list means the app follows
				// the system language and currentLangTag stays empty.
				String currentLangTag = locales.isEmpty() ? "" : locales.get(0).toLanguageTag();

				for (int index = 0; index < languageNames.length; index++) {
					String code = languageCodes[index];
					// Other codes match by prefix of the current tag, e.g. tag "pt-BR" selects the
					// "pt" entry, and none is selected while no app locale is set.
					boolean isSelected = code.isEmpty() ? locales.isEmpty() : (!locales.isEmpty() && currentLangTag.startsWith(code));
					ListItem item = new ListItem();
					item.text = languageNames[index];
					item.value = languageCodes[index];
					item.selected = isSelected;
					items.add(item);
				}
                Dialog dialog= new Dialog(page.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.fbox_rv);
                TextView title=dialog.findViewById(R.id.sound_dialog_title);
                title.setTypeface(AppUiHelper.getTypeface(page.activity));
                RelativeLayout layout= dialog.findViewById(R.id.rtl_her);
                // Corner radius is 4% of the page's screen width, e.g. 1080 px gives 4320 / 100 =
                // 43.
                layout.setBackground(AppUiHelper.createRoundedBackground(page.activity,(4*page.screenWidth)/100,false));
                RecyclerView rv= dialog.findViewById(R.id.dialog_rv);
                rv.setLayoutManager(new LinearLayoutManager(page.activity, RecyclerView.VERTICAL, false));
                // The adapter receives the items with their selected flags and the dialog it is
                // shown in.
                rv.setAdapter(new SettingsListAdapter(page.activity,items,dialog));
                dialog.show();
            } break;

            case 4: { // buyPremium — opens PremiumThemesActivity
			SettingsPage page = ((SettingsClickListener2) target).page;
                Intent i= new Intent(page.activity, PremiumThemesActivity.class);
                page.startActivity(i);
            } break;

            case 5: { // sends broadcast + starts MultiAppPickerActivity
			SettingsPage page = ((SettingsClickListener2) target).page;
                // Sends "toggle_weather" with force_home set through the in-process broadcast
                // manager, then opens the picker and finishes this settings page.
                Intent refreshIntent = new Intent("toggle_weather");
                refreshIntent.putExtra("force_home", true);
                LocalBroadcastManager.getInstance(page.activity).sendBroadcast(refreshIntent);
                Intent aditIntent = new Intent(page.activity, MultiAppPickerActivity.class);
                page.startActivity(aditIntent);
                page.finish();
            } break;

            case 6: // finishes activity
			{
			SettingsPage page = ((SettingsClickListener2) target).page;
				// Sets both static flags before finishing the page; case 7 repeats this exactly.
				AppUiHelper.textOnlyFlagA=true;
				HomeFragment2.onResumeAnimationAfterClick=false;
                page.finish();
            } break;

            case 7: // same finish logic
			{
			SettingsPage page = ((SettingsClickListener2) target).page;
				AppUiHelper.textOnlyFlagA=true;
				HomeFragment2.onResumeAnimationAfterClick=false;
                page.finish();
            } break;

            case 8: // opens the wallpaper screen on its first tab
			{
			SettingsPage page = ((SettingsClickListener2) target).page;
                Intent intent = new Intent(page.activity, WallpaperContainerActivity.class);
                // start_tab selects the wallpaper screen's opening tab: 0 here, 1 in case 9.
                intent.putExtra("start_tab", 0);
                page.startActivity(intent);
            } break;

            case 9: // opens the wallpaper screen on its second tab
			{
			SettingsPage page = ((SettingsClickListener2) target).page;
                Intent intent = new Intent(page.activity, WallpaperContainerActivity.class);
                intent.putExtra("start_tab", 1);
                page.startActivity(intent);
            } break;

            case 10: // opens the hidden apps list
			{
			SettingsPage page = ((SettingsClickListener2) target).page;
                Intent i = new Intent(page.activity, HiddenAppsActivity.class); 
                page.startActivity(i);
            } break;

            case 11: // requestNotificationPermission — no-arg method
                ((SettingsPage) target).requestNotificationPermission();
                break;

            case 12: { // goToPlayStore — appId
			SettingsPage page = ((SettingsClickListener2) target).page;
                // The store listing id is this app's package name with ".prime" appended.
                AppUiHelper.openPlayStore(page.activity, page.activity.getPackageName() + ".prime");
            } break;

            case 13: { // showSoundSelectionDialog
			SettingsPage page = ((SettingsClickListener2) target).page;
				Activity activity = page.activity;
                BottomSheetDialog dialog = new BottomSheetDialog(activity);
                dialog.setContentView(R.layout.fbox_sound);

                // Shown before the views are looked up and styled; the title and six radio buttons
                // all take the page's typeface.
                dialog.show();
				LinearLayout rtl_her =dialog.findViewById(R.id.rtl_her);

                GradientDrawable gd = AppUiHelper.createRoundedBackground(activity,0, false);
                rtl_her.setBackground(gd);

                TextView title= dialog.findViewById(R.id.choice_dialog_title);
                RadioGroup rg= dialog.findViewById(R.id.choice_dialog_group);
                RadioButton radioSystem = dialog.findViewById(R.id.radioSystem);
                RadioButton radioNokia = dialog.findViewById(R.id.radioNokia);
                RadioButton radioSamsung = dialog.findViewById(R.id.radioSamsung);
                RadioButton radioSci = dialog.findViewById(R.id.radioSci);
                RadioButton radioScience = dialog.findViewById(R.id.radioScience);
                RadioButton radioNone = dialog.findViewById(R.id.radioNone);

                // Set Typeface
                title.setTypeface(page.typeface);
                radioNone.setTypeface(page.typeface);
                radioSystem.setTypeface(page.typeface);
                radioNokia.setTypeface(page.typeface);
                radioSamsung.setTypeface(page.typeface);
                radioSci.setTypeface(page.typeface);
                radioScience.setTypeface(page.typeface);

                SharedPreferences prefs = MainActivity.getSharedPreferences(activity);
                // Stored sound index, 1 when unset. NO_SOUND_INDEX is compared first, so it wins
                // over 0 to 4 if they ever coincide; 0 to 4 check the five other buttons in order
                // and any other value falls back to the system button.
                int currentType = prefs.getInt("util_sound_effect", 1);

                if (currentType == AppUiHelper.NO_SOUND_INDEX) {
                    radioNone.setChecked(true);
                } else if (currentType == 0) {
                    radioSystem.setChecked(true);
                } else if (currentType == 1) {
                    radioNokia.setChecked(true);
                } else if (currentType == 2) {
                    radioSamsung.setChecked(true);
                } else if (currentType == 3) {
                    radioSci.setChecked(true);
                } else if (currentType == 4) {
                    radioScience.setChecked(true);
                } else {
                    radioSystem.setChecked(true);
                }
                // The listener is attached after the initial check, so marking the stored value
                // doesn't reach it; only later user choices do, with the page as target.
                rg.setOnCheckedChangeListener(new RadioChoiceListener(1, page));
            } break;

            case 14: { // settingMakePopTime
			SettingsClickListener3 listener = (SettingsClickListener3) target;
			SettingsPage page = listener.page;
				Activity activity = page.activity;
                BottomSheetDialog dialog = new BottomSheetDialog(activity);
                dialog.setContentView(R.layout.select_hours);

                dialog.show();
				LinearLayout rtl_her =dialog.findViewById(R.id.linearContainer);
                GradientDrawable gd = AppUiHelper.createRoundedBackground(activity,0, false);
                rtl_her.setBackground(gd);
                TextView title= dialog.findViewById(R.id.hours_dialog_title);
                RadioGroup rg= dialog.findViewById(R.id.hours_dialog_group);
                RadioButton radioSystem = dialog.findViewById(R.id.radioSystem);
                RadioButton radioNokia = dialog.findViewById(R.id.radioNokia);
                title.setTypeface(page.typeface);
                radioSystem.setTypeface(page.typeface);
                radioNokia.setTypeface(page.typeface);
                SharedPreferences prefs = MainActivity.getSharedPreferences(activity);
                // Defaults to true when unset: true checks the first button, false the second.
                boolean currentType = prefs.getBoolean("time_12_24", true);
                if (currentType) {
                    radioSystem.setChecked(true);
                } else {
                    radioNokia.setChecked(true);
                }
                // Attached after the initial check as in case 13, but the target here is this
                // runnable rather than the page.
                rg.setOnCheckedChangeListener(new RadioChoiceListener(3, this));
            } break;

            default: // widget update
			{
			// Any id not matched above, including negative ones or ones past 14, refreshes widgets
			// for the toggle listener's page activity.
			WidgetRefresher.refreshWidgets(((SettingsToggleListener) target).page.activity);
                }

    }
}
}
