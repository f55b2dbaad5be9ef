/*
 * Feeds the StaticWallpaperFragment's wallpaper grid and inserts native ad slots between items
 * once the fragment reports its native ad as loaded. extraPositions holds item indexes before
 * which an ad slot appears, and getItemCount, isSpecialPosition and dataPosition share the same
 * mapping. Indexes at or past items.size() are ignored. The two lookup loops stop at the first
 * such index, so they expect the list in ascending order. Ad rows reuse the fragment's single
 * native ad view. Item taps go to a WallpaperClickListener of kind 0.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.IconUtils;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import java.util.ArrayList;
import java.util.List;
import zennotec.launcher.orbitui.R;


public final class WallpaperAdapter extends RecyclerView.Adapter {
    public final StaticWallpaperFragment fragment;
    public final LayoutInflater inflater;
    public final List items;
    public List extraPositions = new ArrayList();

    public WallpaperAdapter(StaticWallpaperFragment fragment, List items, List extraPositions) {
        this.fragment = fragment;
        this.items = items;
        inflater = LayoutInflater.from(fragment.context);
        this.extraPositions = extraPositions;
    }

    @Override
    public final int getItemCount() {
        // Adds one row per extra position that falls inside the item list. For example, 10 items
        // with extraPositions [3, 7, 12] give 12 rows, because 12 is out of range.
        if (StaticWallpaperFragment.getNativeAdLoaded(fragment)) {
            int total = items.size();

            if (StaticWallpaperFragment.getNativeAdLoaded(fragment)) {
                int count = 0;
                int mockCount = items.size();
                for (Object obj : extraPositions) {
                    int pos = (int) obj;
                    if (pos < mockCount) {
                        count++;
                    }
                }
                total += count;
            }

            return total;
        }
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 selects the ad layout in onCreateViewHolder and type 0 the wallpaper layout.
        return isSpecialPosition(position) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
        if (isSpecialPosition(position)) {
            if (StaticWallpaperFragment.getNativeAdView(fragment) != null) {
                // A View can have only one parent, so the shared ad view is detached from the row
                // that last held it before addView. Otherwise addView throws
                // IllegalStateException.
                ViewGroup parent = (ViewGroup) StaticWallpaperFragment.getNativeAdView(fragment).getParent();
                if (parent != null) {
                    parent.removeView(StaticWallpaperFragment.getNativeAdView(fragment));
                }
                viewHolder.container.removeAllViews();
                viewHolder.container.addView(StaticWallpaperFragment.getNativeAdView(fragment));
            }
            // Ad holders have no image, lock or label views, so binding has to stop here. If the
            // ad view is null, the cell keeps whatever it already holds.
            return;
        }
        int actualPosition = dataPosition(position);
        final WallpaperItem bean = (WallpaperItem) items.get(actualPosition);

        // Pick the request manager tied to the fragment or activity that hosts the item view.
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(viewHolder.itemView);
        // Glide.with(itemView) binds the request to the lifecycle that hosts the view. The
        // placeholder shows until the thumbnail arrives.
        requestManager.load(IconUtils.WEBSITE_URL + bean.thumb).placeholder(R.drawable.wallpaper_thumb_placeholder).into(viewHolder.image);
        // The lock shows only for non-free items, matched case-insensitively, and only when
        // IconUtils.isAlwaysEnabled is false.
        viewHolder.lockIcon.setVisibility((bean.type.equalsIgnoreCase("free") || IconUtils.isAlwaysEnabled(fragment.context)) ? View.GONE : View.VISIBLE);
        // The value is appended to an empty string so setText gets text. If downloads is an int,
        // the setText(int) overload would treat it as a string resource id.
        viewHolder.label.setText(bean.downloads + "");
        // The listener receives the holder rather than the position, so the position is read when
        // the tap happens and still holds after rows shift.
        viewHolder.image.setOnClickListener(new WallpaperClickListener(this, 0, viewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 1) {
            v = inflater.inflate(R.layout.item_wallpaper_premium, parent, false);
            return new WallpaperViewHolder(v, true);
        } else {
            v = inflater.inflate(R.layout.item_wallpaper, parent, false);
            return new WallpaperViewHolder(v, false);
        }
    }

    // True when the adapter position holds an inserted native ad.
    public final boolean isSpecialPosition(int position) {
        // Walks the ad slots in adapter coordinates, adding to each index the number of slots
        // already passed. With extraPositions [3, 7], slots fall at adapter positions 3 and 7+1=8.
        // Position 5 passes 3, then stops at 8, so it returns false.
        if (!StaticWallpaperFragment.getNativeAdLoaded(fragment)) return false;

        int mockCount = items.size();
        int extraSeen = 0;

        for (Object obj : extraPositions) {
            int extra = (int) obj;
            if (extra >= mockCount) break;
            int adjustedExtra = extra + extraSeen;
            if (position == adjustedExtra) {
                return true;
            }
            if (position > adjustedExtra) {
                extraSeen++;
                continue;
            }
            break;
        }
        return false;
    }

    // Maps an adapter position to an index in items, skipping the ad slots before it.
    public final int dataPosition(int adapterPosition) {
        // Subtracts the ad slots that lie strictly before the position. With extraPositions [3,
        // 7], position 4 maps to item 3 and position 9 maps to item 7. Called for an ad slot
        // itself, it returns the index of the item that follows that slot.
        if (!StaticWallpaperFragment.getNativeAdLoaded(fragment)) return adapterPosition;

        int mockCount = items.size();
        int extraSeen = 0;

        for (Object obj : extraPositions) {
            int extra = (int) obj;
            if (extra >= mockCount) break;
            if (adapterPosition > extra + extraSeen) {
                extraSeen++;
            } else {
                break;
            }
        }

        return adapterPosition - extraSeen;
    }
}
