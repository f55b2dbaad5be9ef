/*
 * Holds one item view for the icon adapters.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public ConstraintLayout container;
    public TextView label;
    public ShapeableImageView icon;

    /**
     * The constructor leaves container, label and icon null, so the binding code must assign them
     * before use.
     */
    public AppViewHolder(View itemView) {
        super(itemView);
    }}
