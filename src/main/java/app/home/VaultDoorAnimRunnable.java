/*
 * Starts the vault door opening animation for HomeFragment2, using the duration, interpolator and
 * two distances given at construction. If the fragment is no longer added or its overlay is not
 * visible, it calls finishVaultAnimation instead. Otherwise it scales the touch area up from 94%
 * and fades the secondary view, with FragmentStepRunnable step 6 as the fade's end action. It also
 * slides the four bottom icon pieces apart while fading them out.
 */
package app.home;

import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class VaultDoorAnimRunnable implements Runnable {
    public final HomeFragment2 fragment;
    public final int durationMs;
    public final DecelerateInterpolator interpolator;
    public final float translationDistance;
    public final float translationX;

    public VaultDoorAnimRunnable(HomeFragment2 homeFragment2, int i, DecelerateInterpolator decelerateInterpolator, float f, float f2) {
        this.fragment = homeFragment2;
        this.durationMs = i;
        this.interpolator = decelerateInterpolator;
        this.translationDistance = f;
        this.translationX = f2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HomeFragment2 homeFragment2 = this.fragment;
        if (!homeFragment2.isAdded() || homeFragment2.vaultOverlayRef.getVisibility() != View.VISIBLE) {
            Log.d("VaultDoorAnim", "playVaultDoorAnimation: cancelled before start");
            homeFragment2.finishVaultAnimation();
            return;
        }
        if (HomeFragment2.vaultTouchArea != null) {
            HomeFragment2.vaultTouchArea.setScaleX(0.94f);
            HomeFragment2.vaultTouchArea.setScaleY(0.94f);
            HomeFragment2.vaultTouchArea.animate().scaleX(1.0f).scaleY(1.0f).setDuration(this.durationMs).setInterpolator(this.interpolator).start();
        }
        View view = homeFragment2.vaultSecondaryView;
        if (view != null) {
            view.animate().alpha(0.0f).setDuration(this.durationMs).setInterpolator(this.interpolator).withEndAction(new FragmentStepRunnable(homeFragment2, 6)).start();
        }
        // The top and bottom pieces move in opposite vertical directions by translationDistance
        // over durationMs; the left and right pieces move horizontally by translationX over a
        // fixed 680 ms.
        HomeFragment2.bottomIconOne.animate().translationY(-this.translationDistance).alpha(0.0f).setDuration(this.durationMs).setInterpolator(this.interpolator).start();
        HomeFragment2.bottomIconTwo.animate().translationY(this.translationDistance).alpha(0.0f).setDuration(this.durationMs).setInterpolator(this.interpolator).start();
        HomeFragment2.bottomIconThree.animate().translationX(-this.translationX).alpha(0.0f).setDuration(680).setInterpolator(this.interpolator).start();
        HomeFragment2.bottomIconFour.animate().translationX(this.translationX).alpha(0.0f).setDuration(680).setInterpolator(this.interpolator).start();
    }
}
