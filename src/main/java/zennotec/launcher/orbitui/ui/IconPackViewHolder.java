/*
 * RecyclerView row holder that exposes a title, a radio button and an icon as public fields; the
 * constructor leaves all three null.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class IconPackViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public RadioButton radioButton;
    public ImageView iconView;

    public IconPackViewHolder(View view) {
        super(view);
    }
}
