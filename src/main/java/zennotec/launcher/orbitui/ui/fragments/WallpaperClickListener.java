/*
 * Serves as one click listener for several wallpaper screens, choosing its action by kind. The
 * types of owner and payload depend on kind, and a mismatch throws ClassCastException at the cast.
 * Kind 0 handles a tile in WallpaperAdapter. Kinds 1 to 3 forward to static methods on
 * LiveWallpaperFragment and ParallaxWallpaperFragment, and any other kind selects a ParallaxItem
 * through the ParallaxAdapter's fragment.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.ui.IconUtils;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.customs.ParallaxItem;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import java.util.Random;

public final class WallpaperClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public WallpaperClickListener(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                WallpaperAdapter wallpaperAdapter = (WallpaperAdapter) this.owner;
                StaticWallpaperFragment frag = wallpaperAdapter.fragment;
                StaticWallpaperFragment.playButtonPress(frag, view);
                // Maps the holder's current absolute position past the inserted ad slots to an
                // index in items.
                int dataPos = wallpaperAdapter.dataPosition(((WallpaperViewHolder) this.payload).getAbsoluteAdapterPosition());
                final WallpaperItem bean = (WallpaperItem) wallpaperAdapter.items.get(dataPos);
                // Free items, and every item when isAlwaysEnabled is true, go to the download
                // path. Anything else opens the prime dialog.
                if (IconUtils.isAlwaysEnabled(frag.context) || bean.type.equalsIgnoreCase("free")) {
                    // Clearing singleTap makes later taps return at the inner return without
                    // starting another download while the flag stays false.
                    if (frag.singleTap) {
                        frag.singleTap = false;
                        // Draws six characters uniformly from a 36-character alphabet, giving
                        // 36^6, about 2.18 billion, lowercase names. Random can repeat a name.
                        char[] charArray = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
                        StringBuilder sb = new StringBuilder();
                        Random random = new Random();
                        for (int i = 0; i < 6; i++) {
                            sb.append(charArray[random.nextInt(charArray.length)]);
                        }
                        frag.RANDOM_NAME = sb.toString().toLowerCase();
                        // Both completion flags are reset before the dialog opens and before the
                        // ad and download start, so neither run sees stale values.
                        StaticWallpaperFragment.setAdFinished(frag, false);
                        StaticWallpaperFragment.setProcessFinished(frag, false);
                        StaticWallpaperFragment.showAdDialog(frag);
                        // The interstitial shows only when isAlwaysEnabled is false and no grace
                        // period is active, with ActionRunnable kind 7 holding the adapter.
                        // Otherwise the ad step is marked finished at once, so only the download
                        // remains.
                        if (!IconUtils.isAlwaysEnabled(frag.context) && !InterstitialAdHelper.isGracePeriodActive(frag.context))
                            InterstitialAdHelper.showAd(frag.requireActivity(), new ActionRunnable(7, wallpaperAdapter), "ca-app-pub-0000000000000000/0000000000");
                         else
                            StaticWallpaperFragment.setAdFinished(frag, true);
                        // The no-argument Handler uses the looper of the clicking thread, here the
                        // UI thread, and starts the download 300 ms later.
                        new Handler().postDelayed(new DownloadRunnable(wallpaperAdapter, bean), 300);
                        return;
                    }
                    return;
                }
                IconUtils.showPrimeDialog(frag.context);
                return;
            }
            case 1: {
                LiveWallpaperFragment.markIntroSeen((SharedPreferences) this.owner, (Dialog) this.payload, view);
                return;
            }
            case 2: {
                LiveWallpaperFragment.forwardCategoryClick((LiveWallpaperFragment) this.owner, (String) this.payload, view);
                return;
            }
            case 3: {
                ParallaxWallpaperFragment.onCategorySelected((ParallaxWallpaperFragment) this.owner, (String) this.payload, view);
                return;
            }
            default: {
                ParallaxWallpaperFragment.onWallpaperSelected(((ParallaxAdapter) this.owner).fragment, (ParallaxItem) this.payload);
            }
        }
    }
}
