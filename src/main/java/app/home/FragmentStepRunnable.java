/*
 * Runs one deferred step for HomeFragment2, chosen by the step number fixed at construction, so
 * callers can post it to a view or run it as an animation end action. Steps 0 and 1 swap the home
 * container to the weather fragment or the home fragment with an entry animation, and each
 * schedules step 5 or step 4 to clear weatherToggling. Steps 2, 3 and 6 drive the vault door
 * sequence. Any other number cuts the x_return_n.png asset into four pieces for the bottom icons.
 * Most of the state touched is static on HomeFragment2 and HomeFragment.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

public final class FragmentStepRunnable implements Runnable {
    public final HomeFragment2 fragment;
    public final int step;

    public FragmentStepRunnable(HomeFragment2 homeFragment2, int i) {
        this.step = i;
        this.fragment = homeFragment2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Counter for the staggered widget loop in step 1.
        int i = 0;
        final HomeFragment2 homeFragment2 = this.fragment;
        switch (this.step) {
            case 0:
                WeatherFragment weatherFragment = new WeatherFragment();
                homeFragment2.replaceHomeFragment(weatherFragment, "WEATHER_FRAGMENT");
                // The container starts invisible at 120% size, then shrinks to normal while fading
                // in over 200 ms.
                HomeFragment2.homeContainer.setAlpha(0.0f);
                HomeFragment2.homeContainer.setScaleX(1.2f);
                HomeFragment2.homeContainer.setScaleY(1.2f);
                HomeFragment2.homeContainer.setVisibility(View.VISIBLE);
                // Step 5 runs only when this animation ends, so weatherToggling stays set for the
                // whole transition.
                HomeFragment2.homeContainer.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(200L).withEndAction(new FragmentStepRunnable(homeFragment2, 5)).start();
                return;
            case 1:
                homeFragment2.replaceHomeFragment(new HomeFragment(), "HOME_CONTAINER");
                ViewGroup viewGroup = HomeFragment.homeLayout;
                // Widgets are hidden and shrunk to half size before the container is shown, so
                // they do not appear at full size before their own animations start.
                if (viewGroup != null && viewGroup.getChildCount() != 0) {
                    ViewGroup homeWidgets = HomeFragment.findInnerGroup();
                    if (homeWidgets != null) {
                        int childCount = homeWidgets.getChildCount();
                        for (int i4 = 0; i4 < childCount; i4++) {
                            View child = homeWidgets.getChildAt(i4);
                            child.setAlpha(0.0f);
                            child.setScaleX(0.5f);
                            child.setScaleY(0.5f);
                        }
                    }
                }
                HomeFragment2.homeContainer.setAlpha(1.0f);
                HomeFragment2.homeContainer.setScaleX(1.0f);
                HomeFragment2.homeContainer.setScaleY(1.0f);
                HomeFragment2.homeContainer.setVisibility(View.VISIBLE);
                ViewGroup viewGroup2 = HomeFragment.homeLayout;
                if (viewGroup2 != null && viewGroup2.getChildCount() != 0) {
                    ViewGroup homeWidgets2 = HomeFragment.findInnerGroup();
                    if (homeWidgets2 != null) {
                        int childCount2 = homeWidgets2.getChildCount();
                        while (i < childCount2) {
                            View child2 = homeWidgets2.getChildAt(i);
                            // Each widget's animation is posted 35 ms after the previous one, e.g.
                            // the fourth child (i = 3) starts at 105 ms.
                            child2.postDelayed(new anim.ViewAnimRunnable(child2, 3), i * 35L);
                            i++;
                        }
                    }
                }
                // Step 4 clears weatherToggling after a fixed 500 ms rather than when an animation
                // ends.
                HomeFragment2.homeContainer.postDelayed(new FragmentStepRunnable(homeFragment2, 4), 500L);
                return;
            case 2:
                // A posted step can run after the fragment was removed, so the vault animation is
                // only played while it is still added.
                if (homeFragment2.isAdded()) {
                    homeFragment2.playVaultDoorAnimation();
                    return;
                } else {
                    Log.d("VaultDoorAnim", "scheduleVaultDoorAnimation: fragment no longer added");
                    return;
                }
            case 3:
                homeFragment2.finishVaultAnimation();
                return;
            case 4:
                homeFragment2.weatherToggling = false;
                return;
            case 5:
                homeFragment2.weatherToggling = false;
                return;
            case 6:
                // Step 6 is the end action of the fade in VaultDoorAnimRunnable and takes the
                // faded view out of layout.
                homeFragment2.vaultSecondaryView.setVisibility(View.GONE);
                return;
            default:
                // All four icon views and the context must exist; otherwise only a log line is
                // written.
                if (HomeFragment2.bottomIconOne != null && HomeFragment2.bottomIconTwo != null && HomeFragment2.bottomIconThree != null && HomeFragment2.bottomIconFour != null && homeFragment2.context != null) {
                    try {
                        InputStream inputStream = homeFragment2.context.getAssets().open("x_return_n.png");
                        try {
                            Bitmap bitmapDecodeStream = BitmapFactory.decodeStream(inputStream);
                            if (bitmapDecodeStream == null) {
                                Log.d("VaultDoorAnim", "prepareVaultDoorPiecesFromAsset: bitmap decode returned null");
                            } else {
                                int width = bitmapDecodeStream.getWidth();
                                int height = bitmapDecodeStream.getHeight();
                                // Half the width and half the height split the image, e.g. a
                                // 200x120 bitmap gives a 200x60 top, a 200x60 bottom, a 100x120
                                // left and a 100x120 right piece.
                                int i8 = width / 2;
                                int i9 = height / 2;
                                HomeFragment2.bottomIconOne.setImageBitmap(HomeFragment2.cropBitmap(bitmapDecodeStream, new Rect(0, 0, width, i9), new Rect(0, 0, width, i9)));
                                HomeFragment2.bottomIconTwo.setImageBitmap(HomeFragment2.cropBitmap(bitmapDecodeStream, new Rect(0, i9, width, height), new Rect(0, i9, width, height)));
                                HomeFragment2.bottomIconThree.setImageBitmap(HomeFragment2.cropBitmap(bitmapDecodeStream, new Rect(0, 0, i8, height), new Rect(0, 0, i8, height)));
                                HomeFragment2.bottomIconFour.setImageBitmap(HomeFragment2.cropBitmap(bitmapDecodeStream, new Rect(i8, 0, width, height), new Rect(i8, 0, width, height)));
                                HomeFragment2.tintBottomIcons(homeFragment2.context);
                                Log.d("VaultDoorAnim", "prepareVaultDoorPiecesFromAsset: pieces prepared from asset, size=" + width + "x" + height);
                            }
                        } catch (Throwable th) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                            throw th;
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        return;
                    } catch (IOException unused) {
                        Log.d("VaultDoorAnim", "prepareVaultDoorPiecesFromAsset: failed to read asset x_return_n.png");
                        return;
                    }
                }
                Log.d("VaultDoorAnim", "prepareVaultDoorPiecesFromAsset: views/context missing");
                return;
        }
    }
}
