/*
 * Holds one row's title TextView and ShapeableImageView; the constructor leaves both null for the
 * creator to assign.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppViewHolder3 extends recycler.BaseViewHolder {
    public TextView title;
    public ShapeableImageView image;

    public AppViewHolder3(View view) {
        super(view);
    }
}
