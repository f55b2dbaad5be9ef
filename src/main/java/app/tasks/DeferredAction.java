/*
 * Runs one of several small deferred UI or bookkeeping steps, chosen by the integer mode fixed at
 * construction, so one Runnable type can be posted to handlers or attached as an animation end
 * action. Many modes read or write static state on MainActivity, HomeFragment2, AppUiHelper,
 * PopupHolder and AppSearchFragment, so the views they touch must already be set by those screens
 * when the action runs. Mode 12 slides the home-screen views apart and chains mode 11 as the mail
 * icon's end action, while mode 13 brings them back. Mode 7 reposts itself until its popup has
 * been visible long enough.
 */
package app.tasks;

import android.os.SystemClock;
import android.os.Trace;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.DispatchRunnable;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;
import androidx.emoji2.text.EmojiCompat;
import app.home.AppSearchFragment;
import app.home.HomeFragment2;

public final class DeferredAction implements Runnable {
    /**
     * Selects the branch of run(); any value outside 0 to 14 falls to the default branch, which
     * fades in and taps the search box.
     */
    public final int mode;

    public DeferredAction(int mode) {
        this.mode = mode;
    }

    // Used as an end action: continues with the mail icon slide.
    public DeferredAction(DeferredAction source) {
        // The argument only selects this constructor; the mode is 11 whatever the source's mode
        // is, which is what mode 12 relies on when it passes itself here.
        this.mode = 11;
    }

    private final void doNothing() {
    }

    private final void noOp() {
    }

    private final void skip() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case either returns at once or breaks out of the switch, and nothing follows the
        // switch, so both exits end the run the same way.
        switch (this.mode) {
            case 0:
                com.google.android.gms.internal.measurement.S1_2.i.incrementAndGet();
                return;
            case 1:
                // Modes 1 and 2 behave the same: only while the tutorial is running do they
                // animate the pager to page index 1, and the null check covers a pager that has
                // not been assigned yet.
                if (MainActivity.isTutorialMode) {
                    ViewPager viewPager = MainActivity.viewPager;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1, true);
                    }
                }
                break;
            case 2:
                if (MainActivity.isTutorialMode) {
                    ViewPager viewPager2 = MainActivity.viewPager;
                    if (viewPager2 != null) {
                        viewPager2.setCurrentItem(1, true);
                    }
                }
                break;
            case 3:
                return;
            case 4:
                AppUiHelper.bypassIconCache = false;
                return;
            case 5:
            case 6:
                return;
            case 7:
                // Keeps the popup visible for at least three seconds after it was shown.
                long uptimeMillis = SystemClock.uptimeMillis() - PopupHolder.lastShownAt;
                // Worked example: if the popup was shown 1200 ms ago, this action reposts itself
                // on PopupHolder.handler after 1800 ms, and that later run finds 3000 ms elapsed
                // and goes on to dismiss. PopupHolder.lastShownAt must be recorded with
                // uptimeMillis for the subtraction to be meaningful.
                if (uptimeMillis < 3000) {
                    PopupHolder.handler.postDelayed(this, 3000 - uptimeMillis);
                    return;
                }
                // The popup is reached through a reference whose get() may return null, and it may
                // already be closed; in either case nothing happens.
                PopupWindow popupWindow = (PopupWindow) PopupHolder.popupRef.get();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                return;
            case 8:
                AppUiHelper.bypassIconCache = false;
                return;
            case 9:
                try {
                    // The trace section is closed in finally, so it ends even if load() throws;
                    // load() is only requested once EmojiCompat is configured, because get() on an
                    // unconfigured instance throws.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (EmojiCompat.isConfigured()) {
                        EmojiCompat.get().load();
                    }
                } finally {
                    Trace.endSection();
                }
                return;
            case 10:
                View view = HomeFragment2.topWidgetHolder;
                if (view != null) {
                    // Returns the top widget holder to its resting vertical position and calls
                    // AppUiHelper.rotateViews with zero; a null holder skips both steps.
                    view.animate().translationY(0.0f);
                    AppUiHelper.rotateViews(0.0f);
                    return;
                }
                return;
            case 11:
                // Slides the mail icon left by 28 percent of the screen width over 300 ms; the
                // integer math truncates before the float cast, so a width of 1080 gives -30240 /
                // 100 = -302 pixels.
                HomeFragment2.mailIcon.animate().translationX((float) ((((-28) * HomeFragment2.screenWidth) / 100))).setDuration(300L);
                return;
            case 12:
                // Spreads the home-screen views apart over 300 ms: wallpaper up 30 percent of
                // screen height and its accent down 30 percent, weather, music and vault icons
                // down 25 percent, phone and camera up 25 percent. With a height of 2400, 25
                // percent is 600 pixels.
                HomeFragment2.wallpaperView.animate().translationY((float) (((-30) * HomeFragment2.screenHeight) / 100)).setDuration(300L);
                HomeFragment2.wallpaperAccentView.animate().translationY((float) ((HomeFragment2.screenHeight * 30) / 100)).setDuration(300L);
                HomeFragment2.weatherIcon.animate().translationY((float) ((HomeFragment2.screenHeight * 25) / 100)).setDuration(300L);
                HomeFragment2.musicIcon.animate().translationY((float) ((HomeFragment2.screenHeight * 25) / 100)).setDuration(300L);
                HomeFragment2.vaultIcon.animate().translationY((float) ((HomeFragment2.screenHeight * 25) / 100)).setDuration(300L);
                HomeFragment2.phoneIcon.animate().translationY((float) (((-25) * HomeFragment2.screenHeight) / 100)).setDuration(300L);
                HomeFragment2.cameraIcon.animate().translationY((float) (((-25) * HomeFragment2.screenHeight) / 100)).setDuration(300L);
                // The mail icon fades out while rising 20 percent, and only when that animation
                // ends does a new mode-11 action slide it sideways, so the two motions run one
                // after the other rather than together.
                HomeFragment2.mailIcon.animate().alpha(0.0f).translationY((float) (((-20) * HomeFragment2.screenHeight) / 100)).withEndAction(new DeferredAction(this)).setDuration(300L);
                return;
            case 13:
                // Reverses mode 12 by returning each view it moved to vertical translation zero
                // and making the mail icon opaque again.
                HomeFragment2.wallpaperView.animate().translationY(0.0f).setDuration(300L);
                HomeFragment2.wallpaperAccentView.animate().translationY(0.0f).setDuration(300L);
                HomeFragment2.weatherIcon.animate().translationY(0.0f).setDuration(300L);
                HomeFragment2.musicIcon.animate().translationY(0.0f).setDuration(300L);
                HomeFragment2.vaultIcon.animate().translationY(0.0f).setDuration(300L);
                HomeFragment2.phoneIcon.animate().translationY(0.0f).setDuration(300L);
                HomeFragment2.cameraIcon.animate().translationY(0.0f).setDuration(300L);
                HomeFragment2.mailIcon.animate().alpha(1.0f).translationY(0.0f).setDuration(300L);
                // The top background fades in over 450 ms, longer than the 300 ms moves, and its
                // end action is a DispatchRunnable built with mode 27 and this action.
                HomeFragment2.topBackgroundView.animate().alpha(1.0f).withEndAction(new DispatchRunnable(27, this)).setDuration(450L);
                return;
            case 14:
                View view2 = HomeFragment2.centerBadge;
                if (view2 != null) {
                    // Clears any rotation left on the center badge; a badge that is not set is
                    // skipped.
                    view2.setRotation(0.0f);
                    return;
                }
                return;
            default:
                // Fades the search box in over one second; outside the tutorial it also receives a
                // synthetic ACTION_DOWN (0) then ACTION_UP (1) at its origin, which acts as a tap
                // on it.
                AppSearchFragment.searchBox.animate().alpha(1.0f).setDuration(1000L);
                if (!MainActivity.isTutorialMode) {
                    AppSearchFragment.searchBox.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, 0.0f, 0.0f, 0));
                    AppSearchFragment.searchBox.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, 0.0f, 0.0f, 0));
                    return;
                }
                return;
        }
    }
}
