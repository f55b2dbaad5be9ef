/*
 * Holds the views of one all-apps row for AppTouchListener and DeferredTask. The constructor
 * leaves all four view fields null, so they must be assigned before those classes read them.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppViewHolder2 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView subtitleView;
    public ConstraintLayout rootLayout;
    public TextView titleView;
    public ShapeableImageView iconView;

    public AppViewHolder2(View view) {
        super(view);
    }
}
