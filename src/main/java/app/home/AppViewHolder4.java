/*
 * Row holder for PresetAdapter. Its five view fields start null and are filled in
 * PresetAdapter.onCreateViewHolder after inflation; badgeLayout stays null when the inflated
 * layout has no such view.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppViewHolder4 extends recycler.BaseViewHolder {
    public ShapeableImageView icon;
    public LinearLayout container;
    public TextView title;
    public RelativeLayout badgeLayout;
    public TextView badgeText;

    public AppViewHolder4(View view) {
        super(view);
    }
}
