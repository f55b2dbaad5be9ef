/*
 * Wraps a view that has no fields to bind; ParallaxAdapter uses it for ad rows, whose content is
 * set at creation.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;

import recycler.BaseViewHolder;

public final class PlaceholderViewHolder extends BaseViewHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
