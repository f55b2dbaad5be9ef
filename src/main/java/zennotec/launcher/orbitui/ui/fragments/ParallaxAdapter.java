/*
 * Lists parallax (3D) wallpapers and, while the fragment reports a native ad as ready, inserts ad
 * rows at the slots in adPositions, placing the k-th ad at adPos + k. Ad rows receive the
 * fragment's preloaded ad view at creation and are never bound afterwards, because
 * onBindViewHolder handles only ParallaxViewHolder. Content rows use fields the adapter looks up
 * itself, load an image with Glide and hand clicks to WallpaperClickListener.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.ParallaxItem;

import java.util.List;

import recycler.BaseAdapter;
import recycler.BaseViewHolder;

public final class ParallaxAdapter extends BaseAdapter {
    public final ParallaxWallpaperFragment fragment;
    public final List items;
    /**
     * Content indices where ads go, read in order; unlike the live adapter, the loops here never
     * stop early.
     */
    public final List<Integer> adPositions;

    public ParallaxAdapter(ParallaxWallpaperFragment fragment, List items, List<Integer> adPositions) {
        this.fragment = fragment;
        this.items = items;
        this.adPositions = adPositions;
    }

    @Override
    public int getItemCount() {
        int totalCount = items.size();
        if (ParallaxWallpaperFragment.isNativeAdReady(fragment)) {
            for (Integer pos : adPositions) {
                // The bound is totalCount, which grows as ads are counted. Example: 10 items with
                // [3, 10] gives 12, because after the first ad the total is 11 and slot 10 is then
                // below it.
                if (pos < totalCount) {
                    totalCount++;
                }
            }
        }
        return totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position) ? 1 : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(ParallaxWallpaperFragment.getFragmentContext(fragment));
        if (viewType == 1) {
            // Reuse the loaded ad view unless it is missing or already attached elsewhere
            View adView = ParallaxWallpaperFragment.getLoadedAdView(fragment);
            // A View can have only one parent, so once the ad view is attached to a row, any
            // further ad row gets a freshly inflated layout instead.
            if (adView == null || adView.getParent() != null) {
                adView = inflater.inflate(R.layout.item_parallax_native_ad, parent, false);
            }
            return new PlaceholderViewHolder(adView);
        }

        View view = inflater.inflate(R.layout.item_parallax_wallpaper, parent, false);
        ParallaxViewHolder holder = new ParallaxViewHolder(view);

        // ParallaxViewHolder does no lookups of its own, so these assignments are where its fields
        // get set.
        holder.thumbnail = view.findViewById(R.id.parallax_thumb);
        holder.typeLabel = view.findViewById(R.id.parallax_type);
        holder.badge = view.findViewById(R.id.paid_tag);
        holder.overlay = view.findViewById(R.id.paid_overlay);
        holder.count = view.findViewById(R.id.active_count);

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ParallaxViewHolder) {
            int actualPosition = position;

            if (ParallaxWallpaperFragment.isNativeAdReady(fragment)) {
                int adOffset = 0;
                for (Integer adPos : adPositions) {
                    // Counts every slot passed. With [3, 8], position 4 gives offset 1 and item 3,
                    // and position 10 gives offset 2 and item 8.
                    if (position > adPos + adOffset) {
                        adOffset++;
                    }
                }
                actualPosition = position - adOffset;
            }

            ParallaxItem item = (ParallaxItem) items.get(actualPosition);

            ParallaxViewHolder vh = (ParallaxViewHolder) holder;
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(ParallaxWallpaperFragment.getFragmentContext(fragment));
            // Prefers the full image and falls back to thumbUrl when originalUrl is null or empty.
            String finalUrl = (item.originalUrl == null || item.originalUrl.isEmpty()) ? item.thumbUrl : item.originalUrl;

            requestManager.load(finalUrl)
                    .placeholder(R.drawable.loading_animation)
                    .into(vh.thumbnail);

            vh.typeLabel.setText("3D");
            vh.overlay.setVisibility(View.GONE);
            vh.badge.setVisibility(View.GONE);
            vh.count.setText(String.valueOf(item.downloads));

            vh.itemView.setOnClickListener(new WallpaperClickListener(this, 4, item));
        }
    }

    public boolean isAdPosition(int position) {
        if (!ParallaxWallpaperFragment.isNativeAdReady(fragment)) return false;
        int offset = 0;
        for (Integer adPos : adPositions) {
            if (position == adPos + offset) return true;
            // Checks every slot, without the item-count bound the live adapter applies.
            if (position > adPos + offset) offset++;
        }
        return false;
    }
}
