/*
 * ViewHolder for IconAdapter kind 8. It keeps the ImageView with id icon, so binding only has to
 * set the drawable.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.ImageView;

import zennotec.launcher.orbitui.R;

import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;

    public IconViewHolder(View view) {
        super(view);
        this.icon = view.findViewById(R.id.icon);
    }
}
