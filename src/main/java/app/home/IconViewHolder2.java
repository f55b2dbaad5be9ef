/*
 * Plain RecyclerView holder exposing an icon ImageView and a label TextView, both null until
 * assigned after construction.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class IconViewHolder2 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;

    public IconViewHolder2(View view) {
        super(view);
    }
}
