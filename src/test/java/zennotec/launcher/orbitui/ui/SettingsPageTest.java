/*
 * Walks SettingsPage row by row in one test. Most rows must start a named activity. The
 * slide-effect row writes a preference from a dialog, and the badge row also stores a seen flag.
 * The voice-assistant row's choice is checked by pressing home's search clear icon, and the home
 * background row closes settings so home shows a bottom sheet when it resumes. MainActivity is
 * built first because later steps read its static viewPager and pause and resume it. Rows are
 * clicked through one helper that idles and reads the next started intent, so each assertion sees
 * only that click's activity.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.home.AppSearchFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import zennotec.launcher.orbitui.ui.homefrags.FontsActivity;

/**
 * Job 7: each settings row hands on to its own screen, page or preference (page-slide effect
 * stored, the chosen voice assistant answers home's voice button, the home background row opens
 * home's background sheet).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    /**
     * Clicks the row and idles the main looper for 200 ms of virtual time, so posted tasks and
     * those due within that window run. It returns the next unread started intent, or null when
     * the row started nothing.
     */
    private static Intent click(SettingsPage page, int row) {
        page.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() {
        // Settings opens over home, whose pager takes the page-slide effect.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();

        click(page, R.id.settings_home_sliding);
        // The effect dialog is the most recent dialog; its choices are found by tag, not by
        // position.
        RadioGroup effects = ShadowDialog.getLatestDialog().findViewById(R.id.settings_choice_group);
        ((RadioButton) effects.findViewWithTag("CubeInTransformer")).setChecked(true);
        // Checking the radio button alone stores the value in "Mypref" and dismisses the dialog;
        // no confirm button is pressed.
        assertEquals("CubeInTransformer", page.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getString("homesliding", null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(IconPackActivity2.class.getName(), click(page, R.id.settings_icon_pack).getComponent().getClassName());
        assertEquals(FontsActivity.class.getName(), click(page, R.id.settings_fonts).getComponent().getClassName());
        assertEquals(LockedAppsActivity.class.getName(), click(page, R.id.settings_locked_apps).getComponent().getClassName());
        assertEquals(HiddenAppsActivity.class.getName(), click(page, R.id.settings_hidden_apps).getComponent().getClassName());
        assertEquals(PremiumThemesActivity.class.getName(), click(page, R.id.settings_buy_premium).getComponent().getClassName());

        // The privacy row starts an ACTION_VIEW intent whose data ends with the policy page name
        // rather than an app screen.
        Intent privacy = click(page, R.id.settings_privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().endsWith("privacypolicy.html"));

        // The badge row stores that its NEW tag was seen, then opens the badge screen.
        assertEquals(UnreadNotificationBadge.class.getName(), click(page, R.id.settings_badges).getComponent().getClassName());
        // The flag is read back through MainActivity.getSharedPreferences(page), the store home
        // itself uses.
        assertTrue(MainActivity.getSharedPreferences(page).getBoolean("NOTI_BADGE_SETTINGS_NEW_TAG_DISMISSED", false));

        // The same app is registered for two queries: ACTION_VOICE_COMMAND to find it, and
        // ACTION_VOICE_ASSIST limited to its package to start it. The final assertion needs both.
        ResolveInfo assistant = new ResolveInfo();
        assistant.activityInfo = new ActivityInfo();
        assistant.activityInfo.packageName = "com.example.assist";
        assistant.activityInfo.name = "com.example.assist.Main";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VOICE_COMMAND), assistant);
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VOICE_ASSIST).setPackage("com.example.assist"), assistant);
        click(page, R.id.settings_voice_assistant_app);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.voice_choice_content)).check(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
        // Reaches the AppSearchFragment that MainPagerAdapter item 1 holds as a child fragment
        // tagged "f0"; this only works because home was built at the start.
        AppSearchFragment search = (AppSearchFragment) ((MainPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(1)
                .getChildFragmentManager().findFragmentByTag("f0");
        search.clearIcon.performClick();
        // The 500 ms virtual idle lets the delayed assistant launch run; the launch goes through
        // the application context, so it is read from the application's shadow.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("com.example.assist", shadowOf(page.getApplication()).getNextStartedActivity().getPackage());

        click(page, R.id.settings_home_background);
        // Finishing settings is what hands control back to home for the sheet.
        assertTrue(page.isFinishing());
        // The bottom sheet appears only after home passes through pause and resume, as it would on
        // returning from settings.
        home.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
