/*
 * Feeds live wallpapers into a recycler list and, once the fragment reports its native ad as
 * loaded, inserts one shared ad view at the slots listed in adPositions. getItemCount,
 * isAdPosition and onBindViewHolder all use the same mapping: an entry p means the ad goes before
 * content item p. The k-th ad therefore lands at adapter position p + k, and every later content
 * row shifts down by one. Content rows load a thumbnail with Glide and open the preview through
 * MultiActionClickListener kind 0. While no ad is loaded, positions map one-to-one onto items.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import java.util.List;

import recycler.BaseAdapter;
import recycler.BaseViewHolder;

public final class LiveWallpaperAdapter extends BaseAdapter {
    public final LiveWallpaperFragment fragment;
    /**
     * Content items, each cast to WallpaperItem when bound; indices into this list are content
     * indices, never adapter positions.
     */
    public final List items;
    /**
     * Content indices before which the ad is inserted. The loops stop at the first entry they
     * cannot pass, so they expect ascending order, and entries at or past items.size() are
     * ignored.
     */
    public final List<Integer> adPositions;

    public LiveWallpaperAdapter(LiveWallpaperFragment fragment, List items, List<Integer> adPositions) {
        this.fragment = fragment;
        this.items = items;
        this.adPositions = adPositions;
    }

    @Override
    public int getItemCount() {
        if (LiveWallpaperFragment.getLiveNativeAdLoaded(fragment)) {
            int totalCount = items.size();
            if (LiveWallpaperFragment.getLiveNativeAdLoaded(fragment)) {
                for (Integer pos : adPositions) {
                    // Example: 10 items with adPositions [3, 8] give 12 rows, while [3, 12] gives
                    // 11 because the second slot lies past the end.
                    if (pos < items.size()) {
                        totalCount++;
                    }
                }
            }
            return totalCount;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position) ? 1 : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new LiveWallpaperViewHolder(inflater.inflate(R.layout.item_feed_native_ad, parent, false), true);
        }
        return new LiveWallpaperViewHolder(inflater.inflate(R.layout.item_simple_wallpaper, parent, false), false);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        LiveWallpaperViewHolder viewHolder = (LiveWallpaperViewHolder) holder;

        if (isAdPosition(position)) {
            if (LiveWallpaperFragment.getLiveWallpaperNativeAdView(fragment) != null && viewHolder.container != null) {
                ViewGroup parent = (ViewGroup) LiveWallpaperFragment.getLiveWallpaperNativeAdView(fragment).getParent();
                // A View can have only one parent, so the single shared ad view is detached from
                // whichever holder showed it last before being added here.
                if (parent != null) {
                    parent.removeView(LiveWallpaperFragment.getLiveWallpaperNativeAdView(fragment));
                }
                viewHolder.container.removeAllViews();
                viewHolder.container.addView(LiveWallpaperFragment.getLiveWallpaperNativeAdView(fragment));
            }
        } else {
            int realPosition = position;
            if (LiveWallpaperFragment.getLiveNativeAdLoaded(fragment)) {
                // Skip the ad slots placed before this position
                int adCount = 0;
                for (Integer pos : adPositions) {
                    // Counts the ads already shown above this row. Example with [3, 8]: position 4
                    // passes slot 3 (adCount 1) but not 8 + 1 = 9, so it maps to item 3; position
                    // 10 passes both and maps to item 8.
                    if (pos < items.size() && position > pos + adCount) adCount++;
                    else break;
                }
                realPosition = position - adCount;
            }

            WallpaperItem item = (WallpaperItem) items.get(realPosition);

            com.bumptech.glide.Glide.with(LiveWallpaperFragment.getContextOf(fragment))
                    .load(AppUiHelper.WEBSITE_URL + item.thumb)
                    .placeholder(R.drawable.loading_animation)
                    .into(viewHolder.thumbnail);

            viewHolder.thumbnail.setCornerRadius(20f);
            viewHolder.overlay.setVisibility(View.GONE);

            if (viewHolder.badge != null) {
                viewHolder.badge.setVisibility(View.GONE);
            }

            viewHolder.count.setText(String.valueOf(item.downloads));

            // The item's path is passed as the listener's extra, which kind 0 sends as the "id"
            // extra of the preview intent.
            viewHolder.thumbnail.setOnClickListener(new MultiActionClickListener(this, item, item.path, 0));
        }
    }

    public boolean isAdPosition(int position) {
        if (!LiveWallpaperFragment.getLiveNativeAdLoaded(fragment)) return false;

        int adCount = 0;
        for (Integer adPos : adPositions) {
            if (adPos >= items.size()) {
                break;
            }

            // Ad k sits at adPos + k. With [3, 8], position 3 matches the first slot, and position
            // 9 matches the second once one earlier ad has been passed.
            if (position == adPos + adCount) return true;

            if (position > adPos + adCount) {
                adCount++;
            } else {
                break;
            }
        }
        return false;
    }
}
