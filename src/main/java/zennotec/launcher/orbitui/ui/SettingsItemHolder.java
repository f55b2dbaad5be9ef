/*
 * Row holder whose title and check are filled in by SettingsListAdapter after construction.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class SettingsItemHolder extends BaseViewHolder {
    public ImageView check;
    public TextView title;

    public SettingsItemHolder(View view) {
        super(view);
    }
}
