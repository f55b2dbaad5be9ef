/*
 * Performs one settings-screen action per instance: run switches on caseIndex and either starts an
 * activity, sends a local broadcast, shows a toast, or builds and shows a dialog. Most dialogs
 * read a saved preference, pre-check the matching radio button, then attach a separate listener
 * object that handles later changes. target is cast per case, to MainActivity for case 0 and to
 * SettingsClickListener2 for every other case. extra carries case-specific data: the
 * SharedPreferences for case 0 and the clicked View for case 7.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import zennotec.launcher.orbitui.R;

import app.anim.DialogShowAction;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import zennotec.launcher.orbitui.ui.homefrags.FontsActivity;
import app.home.HomeFragment2;
import listeners.HomeSlidingListener;
import listeners.ReturnAnimListener;
import app.utils.AppIconLoader;

import java.util.List;

/**
 * Runs one settings action chosen by caseIndex; target is a SettingsClickListener2 for every
 * case except 0, where it is the MainActivity.
 */
public final class SettingsActionTask implements Runnable {

    // Case 0 -> TutorialActionTask (Runnable)
    // Case 1 -> IconPackSettingsTask
    // Case 2 -> FontPickerTask
    // Case 3 -> NavigateAndRefreshTask
    // Case 4 -> ReturnAnimDialogTask
    // Case 5 -> HomeSlidingDialogTask
    // Case 6 -> NavigateToPrivateAppsTask
    // Case 7 -> VoiceAssistantSettingsTask
    // Case 8 -> OpenPrivacyPolicyTask
    // Case 9 -> RateAppPlayStoreTask
    // Case 10 -> OpenDeveloperPageTask
    // Case 11 -> InfoDialogTask
    // Case 12 -> NavigateToShareTask
    // Case 13 -> ClickSoundDialogTask
    // Case 14 -> TapEmptyToastTask (Runnable)
    // Case 15 -> BadgeSettingsDismissTask

    public final int caseIndex;
    /**
     * This is cast inside each case, so a target of the wrong type for the given caseIndex throws
     * ClassCastException when run.
     */
    public final Object target;
    /**
     * Only cases 0 and 7 read this; every other case ignores it, so it may be null for them.
     */
    public final Object extra;

    public SettingsActionTask(Object target, int caseIndex, Object extra) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {

        Object obj = extra;
        SettingsClickListener2 host;
        SettingsPage page;
        // Labels are out of numeric order, which a switch ignores. Because each of 0 through 15
        // has its own label, the default branch runs only for values outside that range.
        switch (caseIndex) {

            case 1: // 🔥 ICON PACK
                host = (SettingsClickListener2) target;
                host.page.startActivity(
                        new Intent(host.page.activity, IconPackActivity2.class));
                return;

            case 2: // 🔥 FONT PICKER
                host = (SettingsClickListener2) target;
                host.page.startActivity(
                        new Intent(host.page, FontsActivity.class));
                return;


            case 3:
                host = (SettingsClickListener2) target;
                // Both static flags are set before finish, so they already hold their new values
                // by the time the page closes.
                AppUiHelper.applyThemeFontIfNeeded = true;
                HomeFragment2.onResumeAnimationAfterClick = false;
                host.page.finish();
                return;
            case 5: { // HomeSlidingDialogTask
                SettingsPage ctx = ((SettingsClickListener2) target).page.activity;
                BottomSheetDialog dialog = new BottomSheetDialog(ctx);
                View view = LayoutInflater.from(ctx).inflate(R.layout.settings_layout, null);
                dialog.setContentView(view);
                view.setBackgroundColor(Color.BLACK);
                dialog.setOnShowListener(new DialogShowAction(dialog, 1));

                Typeface tf = AppUiHelper.getTypeface(ctx);

                TextView tv = view.findViewById(R.id.settings_choice_title);
                RadioGroup rg = view.findViewById(R.id.settings_choice_group);

                tv.setText(R.string.home_sliding);
                tv.setTypeface(tf);

                SharedPreferences prefs = ctx.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
                // Falls back to ZoomOutTransformer when nothing is saved. The match below ignores
                // case, so a saved name that differs only in case still checks its button.
                String saved = prefs.getString("homesliding", "ZoomOutTransformer");

                // One button is built per effect name, carrying the name both as its text and as
                // its tag.
                for (String name : MainActivity.homeSlidingEffectsName) {
                    RadioButton item = new RadioButton(ctx);
                    item.setText(name);
                    item.setTag(name);
                    item.setTypeface(tf);
                    item.setTextColor(Color.WHITE);
                    // First match wins in a ColorStateList, so the checked entry must stay first:
                    // checked buttons are opaque white, others white at alpha 0x80.
                    item.setButtonTintList(new android.content.res.ColorStateList(
                            new int[][]{new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}},
                            new int[]{Color.WHITE, Color.parseColor("#80FFFFFF")}
                    ));
                    int px = AppIconLoader.toPx(ctx, 12);
                    int py = AppIconLoader.toPx(ctx, 10);
                    item.setPadding(px, py, px, py);
                    // -1 and -2 give full width and wrapped height; each button also gets a 4dp
                    // top and bottom margin.
                    RadioGroup.LayoutParams pr = new RadioGroup.LayoutParams(-1, -2);
                    pr.topMargin = pr.bottomMargin = AppIconLoader.toPx(ctx, 4);
                    item.setLayoutParams(pr);
                    rg.addView(item);

                    // If no name matches the saved value, the group opens with nothing checked.
                    if (name.equalsIgnoreCase(saved)) item.setChecked(true);
                }

                // Attached only after the pre-check loop, so restoring the saved choice does not
                // fire the listener.
                rg.setOnCheckedChangeListener(new HomeSlidingListener(prefs, ctx, dialog));
                dialog.show();
                return;
            }
            case 7: { // VoiceAssistantSettingsTask
                // For this case extra must be the View that was clicked.
                View clickedView = (View) obj;
                AppUiHelper.applyRippleForeground(clickedView);
                SettingsPage ctx = ((SettingsClickListener2) target).page.activity;
                Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND);
                PackageManager pm = ctx.getPackageManager();
                // Voice-command activities come first and assist activities are appended after
                // them, so an app that handles both appears twice.
                List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                list.addAll(pm.queryIntentActivities(new Intent(Intent.ACTION_ASSIST), 65536));

                Dialog dialog = new Dialog(ctx);
                dialog.setContentView(R.layout.voice_choice);
                Typeface tf = AppUiHelper.getTypeface(ctx);
                TextView title = dialog.findViewById(R.id.dialog_title);
                RadioGroup rg = dialog.findViewById(R.id.voice_choice_content);
                Button btn1 = dialog.findViewById(R.id.dialog_button);
                Button btn2 = dialog.findViewById(R.id.settinglayoutbtn2);

                LinearLayout main_layout = dialog.findViewById(R.id.main_layout);
                main_layout.setBackground(AppUiHelper.createRoundedBackground(ctx, 20, true));

                title.setTypeface(tf);
                btn1.setTypeface(tf);

                GradientDrawable gd = new GradientDrawable();
                // Radius and stroke scale with screen width. On a 1080-pixel screen the radius is
                // 4*1080/100 = 43 after integer division, and the stroke is 1080/200 = 5 pixels in
                // color 0, which is fully transparent.
                int wp = ctx.getResources().getDisplayMetrics().widthPixels;
                gd.setColor(Color.parseColor("#333333"));
                gd.setCornerRadius((4 * wp) / 100);
                gd.setStroke(wp / 200, 0);


                btn1.setBackground(AppUiHelper.createTintedBackground(ctx));

                btn2.setBackground(gd);
                btn2.setTypeface(tf);

                PackageManager pkgm = ctx.getPackageManager();
                SharedPreferences prefs = MainActivity.getSharedPreferences(ctx);
                // The empty default means no button starts checked until a package has been saved.
                String savedPackage = prefs.getString("assistant_pkg", "");

                for (int i = 0; i < list.size(); i++) {
                    ResolveInfo ri = list.get(i);
                    RadioButton rbtn = new RadioButton(ctx);
                    // Each button's id equals its index in list, so the checked id can index
                    // straight back into the list that is handed to the confirm listener.
                    rbtn.setId(i);
                    rbtn.setText(ri.loadLabel(pkgm).toString());
                    rbtn.setTypeface(tf);
                    rbtn.setTextColor(Color.WHITE);
                    // A white filter in SRC_ATOP mode recolors the button graphic while keeping
                    // its shape.
                    rbtn.getButtonDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);
                    if (savedPackage != null && savedPackage.equals(ri.activityInfo.packageName)) {
                        rbtn.setChecked(true);
                    }
                    rg.addView(rbtn);
                }

                // Set buttons
                btn1.setOnClickListener(new ChooserClickListener(rg, list, ctx, pkgm, dialog, 0));
                btn2.setOnClickListener(new DialogDismissListener(dialog, 1));

                // dialog.show() سے پہلے window flags set کریں
                Window window = dialog.getWindow();
                AppUiHelper.applyWindowFlags(window);
                dialog.show();

                // Sizing is applied after show. Width becomes 90% of screen width, for example 972
                // pixels on a 1080-pixel screen, and height wraps content. A dialog without a
                // window skips this step.
                if (window != null) {
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(window.getAttributes());
                    lp.width = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.90);
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                }
                return;
            }
            case 8: // OpenPrivacyPolicyTask
                host = (SettingsClickListener2) target;
                // If starting the viewer fails, for example when no app can open the link, the
                // exception is swallowed and nothing is shown.
                try {
                    Intent urlIntent = new Intent("android.intent.action.VIEW");
                    urlIntent.setData(android.net.Uri.parse("https://vendor.example/privacypolicy.html"));
                    host.page.startActivity(urlIntent);
                } catch (Exception e) {
                }
                return;
            case 9: { // RateAppPlayStoreTask
                page = ((SettingsClickListener2) target).page.activity;
                // Passes this app's own package name, so the store opens on this app's page.
                AppUiHelper.openPlayStore(page, page.getPackageName());
                return;
            }
            case 10: { // OpenDeveloperPageTask
                page = ((SettingsClickListener2) target).page;
                // If starting this intent throws, the fallback opens the store page of a fixed
                // package instead.
                try {
                    Intent pi = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                    page.startActivity(pi);
                } catch (Exception e) {
                    AppUiHelper.openPlayStore(page.activity, "zennotec.launcher.scifi");
                }
                return;
            }
            case 11: { // InfoDialogTask
                page = ((SettingsClickListener2) target).page;
                BottomSheetDialog dialog = new BottomSheetDialog(page.activity);
                dialog.setContentView(R.layout.previous_recent_layout);
                dialog.show();

                ConstraintLayout layout = dialog.findViewById(R.id.outMain);
                layout.setBackground(AppUiHelper.createRoundedBackground(page.activity, 0, false));

                TextView tv1 = dialog.findViewById(R.id.txtMainTxt);
                tv1.setTypeface(page.typeface);

                TextView tv2 = dialog.findViewById(R.id.performance_text);
                tv2.setTypeface(page.typeface);

                tv2.setBackground(AppUiHelper.createTintedBackground(page.activity));
                // Tapping the highlighted text runs SettingsClickListener action 1 on this page.
                tv2.setOnClickListener(new SettingsClickListener(page, 1));
                return;
            }
            case 12: { // NavigateToShareTask

                Intent shareIn = new Intent("zennotec.launcher.orbitui.SHARE_SETUP");
                // The broadcast is sent before finish, and LocalBroadcastManager delivers it only
                // to receivers registered in this process.
                LocalBroadcastManager.getInstance(((SettingsClickListener2) target).page.activity).sendBroadcast(shareIn);

                page = ((SettingsClickListener2) target).page;
                page.finish();
                return;
            }
            case 13: { // ClickSoundDialogTask
                page = ((SettingsClickListener2) target).page;
                BottomSheetDialog dialog = new BottomSheetDialog(page.activity);
                dialog.setContentView(R.layout.performance_layout);
                dialog.show();

                int idTitle = R.id.choice_dialog_title;
                TextView tv1 = dialog.findViewById(idTitle);
                int idRg = R.id.choice_group;
                RadioGroup rg = dialog.findViewById(idRg);

                RadioButton rb1 = dialog.findViewById(R.id.settinglayoutBtn1);
                RadioButton rb2 = dialog.findViewById(R.id.settinglayoutBtn2);
                RadioButton rb3 = dialog.findViewById(R.id.settinglayoutBtn3);
                RadioButton rb4 = dialog.findViewById(R.id.settinglayoutBtn4);
                RadioButton rb5 = dialog.findViewById(R.id.settinglayoutBtn5);
                RadioButton rb6 = dialog.findViewById(R.id.settinglayoutBtn6);

                tv1.setTypeface(page.typeface);
                rb1.setTypeface(page.typeface);
                rb2.setTypeface(page.typeface);
                rb3.setTypeface(page.typeface);
                rb4.setTypeface(page.typeface);
                rb5.setTypeface(page.typeface);
                rb6.setTypeface(page.typeface);

                SharedPreferences prefs = MainActivity.getSharedPreferences(page.activity);
                // The default 1 checks the second button. NO_SOUND_INDEX is tested first, so it
                // takes priority over 0–4. Any other stored value falls back to the first button.
                int key = prefs.getInt("click_sound_effect", 1);
                if (key == AppUiHelper.NO_SOUND_INDEX) rb6.setChecked(true);
                else if (key == 0) rb1.setChecked(true);
                else if (key == 1) rb2.setChecked(true);
                else if (key == 2) rb3.setChecked(true);
                else if (key == 3) rb4.setChecked(true);
                else if (key == 4) rb5.setChecked(true);
                else rb1.setChecked(true);

                // Attached after the saved choice is checked, so restoring it does not trigger a
                // change.
                rg.setOnCheckedChangeListener(new RadioChoiceListener(2, page));
                return;
            }
            case 14: { // TapEmptyToastTask
                page = ((SettingsClickListener2) target).page;
                Toast.makeText(page.activity, page.getString(R.string.tap_empty_space_to_close), Toast.LENGTH_SHORT).show();
                return;
            }

            case 15: { // 🔥 BadgeSettingsDismissTask — NEW TAG DISMISS
                SettingsPage settingsPage = ((SettingsClickListener2) target).page;
                SettingsPage page_ctx = settingsPage.activity;

                // SharedPrefs mein save karo ke user ne dekh liya
                SharedPreferences prefs = MainActivity.getSharedPreferences(page_ctx);
                // apply queues the write in the background, so the next screen opens without
                // waiting for disk.
                prefs.edit().putBoolean("NOTI_BADGE_SETTINGS_NEW_TAG_DISMISSED", true).apply();

                // Ab UnreadNotificationBadge activity kholo
                settingsPage.startActivity(new Intent(settingsPage.activity, UnreadNotificationBadge.class));
                return;
            }

            default: { // VoiceAssistantDialogTask
                page = ((SettingsClickListener2) target).page.activity;

                BottomSheetDialog dialog = new BottomSheetDialog(page);
                dialog.setContentView(R.layout.voice_layout);

                dialog.show();

                Typeface tf = AppUiHelper.getTypeface(page);

                int id1 = R.id.customTitileContent;
                TextView tv1 = dialog.findViewById(id1);

                Switch sw = dialog.findViewById(R.id.voice_switch);
                RadioGroup rg = dialog.findViewById(R.id.voice_group);

                RadioButton rb1 = dialog.findViewById(R.id.settinglayoutBtn1);
                RadioButton rb2 = dialog.findViewById(R.id.settinglayoutBtn2);

                tv1.setTypeface(tf);
                sw.setTypeface(tf);
                rb1.setTypeface(tf);
                rb2.setTypeface(tf);

                SharedPreferences prefs = MainActivity.getSharedPreferences(page);
                // Sound defaults to on. The voice group is visible only while the switch is on,
                // and VoiceToggleListener receives rg so it can keep the two in step.
                boolean VSnd = prefs.getBoolean("isVoiceAssistantSoundOn", true);
                if (VSnd) {
                    sw.setChecked(true);
                    rg.setVisibility(View.VISIBLE);
                } else {
                    sw.setChecked(false);
                    rg.setVisibility(View.GONE);
                }

                sw.setOnCheckedChangeListener(new VoiceToggleListener(page, rg));

                // Defaults to male, which checks the first button; a stored false checks the
                // second.
                boolean isMale = prefs.getBoolean("isVoiceAssistantMale", true);
                if (isMale) rb1.setChecked(true);
                else rb2.setChecked(true);

                rg.setOnCheckedChangeListener(new RadioChoiceListener(0, page));
                return;
            }

            case 0: { // TutorialActionTask (Runnable)
                MainActivity activity = (MainActivity) target;
                // While tutorial mode is active nothing happens, so a repeated run cannot restart
                // it. Otherwise the tutorial starts and tutorial_shown_v1 is stored in the
                // SharedPreferences passed as extra.
                if (!MainActivity.isTutorialMode) {
                    MainActivity.startTutorialFlowFromStatic(activity);
                    ((SharedPreferences) extra).edit().putBoolean("tutorial_shown_v1", true).apply();
                }
                return;
            }
            case 4: { // ReturnAnimDialogTask
                page = ((SettingsClickListener2) target).page.activity;
                BottomSheetDialog dialog = new BottomSheetDialog(page);
                View view = LayoutInflater.from(page).inflate(R.layout.settings_layout, null);
                dialog.setContentView(view);
                view.setBackgroundColor(Color.BLACK);
                dialog.setOnShowListener(new DialogShowAction(dialog, 1));

                Typeface tf = AppUiHelper.getTypeface(page);

                TextView tv1 = view.findViewById(R.id.settings_choice_title);
                RadioGroup rg = view.findViewById(R.id.settings_choice_group);

                tv1.setText(R.string.return_anim);
                tv1.setTypeface(tf);

                // The array index is also the stored value and the button tag. which_return_anim
                // holds 0–6 and defaults to 6, which checks the flip-horizontal button.
                String[] labels = new String[7];
                labels[0] = page.getString(R.string.disable);
                labels[1] = page.getString(R.string.crossfade);
                labels[2] = page.getString(R.string.fly_in);
                labels[3] = page.getString(R.string.fly_out);
                labels[4] = page.getString(R.string.zoom_in);
                labels[5] = page.getString(R.string.slide_in);
                labels[6] = page.getString(R.string.flip_horizontal);

                int ri = MainActivity.getSharedPreferences(page).getInt("which_return_anim", 6);

                // The bound of 7 must match the labels array length, or the lookup goes out of
                // range.
                for (int i = 0; i < 7; i++) {
                    RadioButton item = new RadioButton(page);
                    item.setText(labels[i]);
                    item.setTag(i);
                    item.setTypeface(tf);
                    item.setTextColor(Color.WHITE);
                    item.setButtonTintList(new android.content.res.ColorStateList(
                            new int[][]{new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}},
                            new int[]{Color.WHITE, Color.parseColor("#80FFFFFF")}
                    ));
                    int px = AppIconLoader.toPx(page, 12);
                    int py = AppIconLoader.toPx(page, 10);
                    item.setPadding(px, py, px, py);
                    RadioGroup.LayoutParams pr = new RadioGroup.LayoutParams(-1, -2);
                    pr.topMargin = pr.bottomMargin = AppIconLoader.toPx(page, 4);
                    item.setLayoutParams(pr);
                    rg.addView(item);
                    if (ri == i) item.setChecked(true);
                }

                // Attached after the loop, so pre-checking the saved animation does not fire it.
                rg.setOnCheckedChangeListener(new ReturnAnimListener(page, dialog));
                dialog.show();
                return;
            }
            case 6: // NavigateToPrivateAppsTask
                host = (SettingsClickListener2) target;
                // Opens the locked-apps screen, using the page's activity as the intent context.
                host.page.startActivity(new Intent(host.page.activity, LockedAppsActivity.class));
                return;
        }
    }
}
