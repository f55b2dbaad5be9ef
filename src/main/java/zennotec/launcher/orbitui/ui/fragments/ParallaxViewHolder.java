/*
 * Carries the views of one parallax wallpaper row. The constructor sets nothing; ParallaxAdapter
 * fills every field right after creating it, so the fields stay null for any other creator.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import recycler.BaseViewHolder;

public final class ParallaxViewHolder extends BaseViewHolder {
    public RoundedImageView thumbnail;
    public TextView typeLabel;
    public TextView badge;
    public ImageView overlay;
    public TextView count;

    public ParallaxViewHolder(View itemView) {
        super(itemView);
    }
}
