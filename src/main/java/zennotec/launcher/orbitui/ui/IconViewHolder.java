package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.ImageView;

import zennotec.launcher.orbitui.R;

import z0.f0_2;

/**
 * Holds the ImageView with id icon from the grid item layout.
 */
public final class IconViewHolder extends f0_2 {
    public final ImageView icon;

    public IconViewHolder(View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(R.id.icon);
    }
}
