/*
 * Row holder; the adapter assigns its icon, title and subtitle after construction.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder extends recycler.BaseViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;

    public AppViewHolder(View view) {
        super(view);
    }
}
