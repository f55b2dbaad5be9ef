/*
 * Holds the views of one grid cell. The adItem flag chooses which lookups run: ad cells fill only
 * container, and wallpaper cells fill only image, lockIcon and label. The fields that are not
 * looked up stay null.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import androidx.recyclerview.widget.RecyclerView;
import zennotec.launcher.orbitui.R;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView image;
    public ImageView lockIcon;
    public ViewGroup container;
    public TextView label;

    public WallpaperViewHolder(View itemView, boolean adItem) {
        super(itemView);
        if (adItem) {
            container = itemView.findViewById(R.id.wallpaper_container);
        } else {
            image = itemView.findViewById(R.id.wallpaper_image);
            lockIcon = itemView.findViewById(R.id.wallpaper_lock);
            label = itemView.findViewById(R.id.wallpaper_label);
        }

    }

}
