package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Holds the title, radio button and icon views of one icon-pack row.
 */
public final class IconPackViewHolder extends z0.f0_2 {
    public TextView titleView;
    public RadioButton radioButton;
    public ImageView iconView;

    public IconPackViewHolder(View view) {
        super(view);
    }
}
