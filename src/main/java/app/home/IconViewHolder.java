/*
 * Holder for an icon-and-title row; both fields start null and are assigned by the code that
 * creates it.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class IconViewHolder extends recycler.BaseViewHolder {
    public ImageView icon;
    public TextView title;

    public IconViewHolder(View view) {
        super(view);
    }
}
