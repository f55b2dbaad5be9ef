/*
 * Handles clicks on the all-apps screen; the action number fixed at construction decides what a
 * click does. Actions 0 to 3 open settings, premium themes or the wallpaper screen with one of two
 * start_tab values. Actions 4, 5 and any unlisted number give haptic feedback and close the
 * all-apps view. Action 6 moves the main pager to page 1 and posts a DispatchRunnable after 200
 * ms. Action 7 builds and shows a three-item popup menu positioned from the search button, using
 * static fields of AllAppsFragment, MainActivity and PopupHolder.
 */
package app.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.customs.ActionClickListener;
import zennotec.launcher.orbitui.ui.customs.DispatchRunnable;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;
import zennotec.launcher.orbitui.R;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;

public final class MenuClickListener implements View.OnClickListener {
    public final AllAppsFragment host;
    public final int action;

    public MenuClickListener(AllAppsFragment allAppsFragment, int i) {
        this.action = i;
        this.host = allAppsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AllAppsFragment allAppsFragment = this.host;
        switch (this.action) {
            case 0:
                allAppsFragment.startActivity(new Intent(allAppsFragment.context, (Class<?>) SettingsPage.class));
                break;
            case 1:
                allAppsFragment.startActivity(new Intent(allAppsFragment.context, (Class<?>) PremiumThemesActivity.class));
                break;
            case 2:
                Intent intent = new Intent(allAppsFragment.context, (Class<?>) WallpaperContainerActivity.class);
                // The start_tab extra is 0 here and 1 in action 3, so both actions open the same
                // activity and differ only in this value.
                intent.putExtra("start_tab", 0);
                allAppsFragment.startActivity(intent);
                break;
            case 3:
                Intent intent2 = new Intent(allAppsFragment.context, (Class<?>) WallpaperContainerActivity.class);
                intent2.putExtra("start_tab", 1);
                allAppsFragment.startActivity(intent2);
                break;
            case 4:
                view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                AllAppsFragment.closeAllApps(allAppsFragment);
                break;
            case 5:
                view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                AllAppsFragment.closeAllApps(allAppsFragment);
                break;
            case 6:
                ViewPager viewPager = MainActivity.viewPager;
                if (viewPager != null) {
                    // Passing false switches the page without a smooth scroll.
                    viewPager.setCurrentItem(1, false);
                    AppUiHelper.rotateViews(0.0f);
                    // The DispatchRunnable is handed this listener and runs 200 ms after the page
                    // switch.
                    new Handler().postDelayed(new DispatchRunnable(22, this), 200L);
                    break;
                }
                break;
            case 7:
                view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                // Without an attached activity no popup is built and the click does nothing beyond
                // the haptic feedback.
                if (allAppsFragment.getActivity() != null) {
                    FragmentActivity activity = allAppsFragment.getActivity();
                    ImageView imageView = AllAppsFragment.searchButton;
                    // Offsets are 80% of the stored screen width and 7% of its height, computed in
                    // integer arithmetic before the float conversion; a width of 1080 gives 864.
                    float f = (AllAppsFragment.screenWidth * 80) / 100;
                    float f2 = (AllAppsFragment.screenHeight * 7) / 100;
                    PopupWindow popupWindow = PopupHolder.popupWindow;
                    int i = activity.getResources().getDisplayMetrics().widthPixels;
                    int i2 = activity.getResources().getDisplayMetrics().heightPixels;
                    AppUiHelper.hideKeyboard(activity);
                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setBackground(PopupHolder.createPopupBackground(activity));
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_menu_diy_theme, null);
                    View createMenuItem = PopupHolder.createMenuItem(activity, drawable, R.string.menu_diy_theme, false, false);
                    createMenuItem.setClickable(true);
                    createMenuItem.setFocusable(true);
                    linearLayout.addView(createMenuItem);
                    View createMenuItem2 = PopupHolder.createMenuItem(activity, activity.getResources().getDrawable(R.drawable.ic_menu_close, null), R.string.menu_close, false, false);
                    createMenuItem2.setClickable(true);
                    createMenuItem2.setFocusable(true);
                    linearLayout.addView(createMenuItem2);
                    View createMenuItem3 = PopupHolder.createMenuItem(activity, activity.getResources().getDrawable(R.drawable.ic_menu_hidden_apps, null), R.string.menu_hidden_apps, false, false);
                    linearLayout.addView(createMenuItem3);
                    activity.getResources().getDrawable(R.drawable.menu_popup_background, null);
                    // The popup is 45% of the screen width wide and 6% of the screen height per
                    // item tall; three items on a 2000 px tall screen give 120 x 3 = 360 px.
                    int i3 = (i * 45) / 100;
                    int childCount = ((i2 * 6) / 100) * linearLayout.getChildCount();
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setLayoutParams(new ViewGroup.LayoutParams(i3, childCount));
                    // Listener codes are bound to items here rather than in their add order:
                    // hidden apps gets 0, DIY theme 1 and close 2.
                    createMenuItem3.setOnClickListener(new ActionClickListener(activity, 0));
                    createMenuItem.setOnClickListener(new ActionClickListener(activity, 1));
                    createMenuItem2.setOnClickListener(new ActionClickListener(activity, 2));
                    // A top-left pivot makes the scale-in grow from the popup's anchored corner.
                    linearLayout.setPivotX(0.0f);
                    linearLayout.setPivotY(0.0f);
                    float f3 = (i * 40) / 100;
                    // Flip the popup to the other side of the anchor when it would run off screen
                    if (f + f3 > i) {
                        // With a 1080 px width, f = 864 and f3 = 432 sum to 1296, which passes
                        // 1080, so the x offset drops to 432 and the pivot x is set to the screen
                        // width.
                        f -= f3;
                        linearLayout.setPivotX(i);
                    }
                    // The vertical check works the same way: on a 2000 px tall screen, 140 + 360 =
                    // 500 stays inside, so no flip happens.
                    if (childCount + f2 > i2) {
                        f2 -= childCount;
                        linearLayout.setPivotY(i2);
                    }
                    // The focusable window is kept in the shared static field, replacing any
                    // earlier reference there.
                    PopupHolder.popupWindow = new PopupWindow((View) linearLayout, i3, childCount, true);
                    // Top-start gravity makes the offsets count from the window's top-left corner.
                    PopupHolder.popupWindow.showAtLocation(imageView, Gravity.TOP | Gravity.START, (int) f, (int) f2);
                    // Scale is zeroed after showing, then both axes grow to full size over 300 ms.
                    linearLayout.setScaleY(0.0f);
                    linearLayout.setScaleX(0.0f);
                    linearLayout.animate().scaleX(1.0f).setDuration(300L);
                    linearLayout.animate().scaleY(1.0f).setDuration(300L);
                    break;
                }
                break;
            default:
                view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                AllAppsFragment.closeAllApps(allAppsFragment);
                break;
        }
    }
}
