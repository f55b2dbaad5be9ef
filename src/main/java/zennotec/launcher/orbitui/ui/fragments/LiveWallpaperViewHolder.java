/*
 * Holds the row views for LiveWallpaperAdapter, looking up either the ad container or the
 * wallpaper views depending on the flag the adapter derives from the view type.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import zennotec.launcher.orbitui.R;

import recycler.BaseViewHolder;

public final class LiveWallpaperViewHolder extends BaseViewHolder {
    public RoundedImageView thumbnail;
    public ImageView overlay;
    public TextView badge;
    public TextView count;
    public ViewGroup container;

    /**
     * Only one group of fields is filled: ad rows leave thumbnail, overlay, badge and count null,
     * and wallpaper rows leave container null, which is why the adapter null-checks container and
     * badge.
     */
    public LiveWallpaperViewHolder(View itemView, boolean isAd) {
        super(itemView);
        if (isAd) {
            container = itemView.findViewById(R.id.live_wall_ad_container);
        } else {
            thumbnail = itemView.findViewById(R.id.wall_img);
            overlay = itemView.findViewById(R.id.paid_overlay);
            badge = itemView.findViewById(R.id.paid_tag);
            count = itemView.findViewById(R.id.active_count);
        }
    }
}
