package app.orbit.callbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import zennotec.launcher.orbitui.ui.fragments.BackgroundSelectorFragment;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.ParallaxWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.StaticWallpaperFragment;

import app.category.view.CategoryFragment;
import app.home.AppSearchFragment;
import app.home.HomeFragment2;

/**
 * A {@link FragmentStateAdapter} that hosts one {@link Fragment} per page of a ViewPager2.
 * <p>
 * Page type 0 shows the wallpaper pages, any other page type shows the home pages.
 */
public final class WallpaperPagerAdapter extends FragmentStateAdapter {
    /**
     * Selects the page set: 0 gives the four wallpaper pages, any other value the three home
     * pages. Both getItemCount and createFragment switch on it.
     */
    public final int pageType;

    public final FragmentManager fragmentManager;
    public final Lifecycle lifecycle;

    public WallpaperPagerAdapter(FragmentManager fragmentManager,
                                 Lifecycle lifecycle, int pageType) {
        super(fragmentManager, lifecycle);
        this.pageType = pageType;
        this.fragmentManager = fragmentManager;
        this.lifecycle = lifecycle;
    }

    @Override
    public final Fragment createFragment(int position) {
        // The fragment class depends only on pageType and position. Positions beyond the listed
        // cases fall back to StaticWallpaperFragment or HomeFragment2.
        Fragment fragment;
        switch (pageType) {
            case 0: // wallpaper
                switch (position) {
                    case 0:
                        fragment = new StaticWallpaperFragment();
                        break;
                    case 1:
                        fragment = new LiveWallpaperFragment();
                        break;
                    case 2:
                        fragment = new ParallaxWallpaperFragment();
                        break;
                    case 3:
                        fragment = new BackgroundSelectorFragment();
                        break;
                    default:
                        fragment = new StaticWallpaperFragment();
                        break;
                }
                break;
            default: // home
                switch (position) {
                    case 0:
                        fragment = new AppSearchFragment();
                        break;
                    case 1:
                        fragment = new HomeFragment2();
                        break;
                    case 2:
                        fragment = new CategoryFragment();
                        break;
                    default:
                        fragment = new HomeFragment2();
                        break;
                }
                break;
        }
        return fragment;
    }

    @Override
    public final long getItemId(int position) {
        // Return a stable, unique ID for the fragment shown in the given position.
        return position;
    }

    @Override
    public final int getItemCount() {
        switch (pageType) {
            case 0:
                return 4;
            default:
                return 3;
        }
    }
}
