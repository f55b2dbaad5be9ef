package zennotec.launcher.orbitui.ui.customs;

import android.view.View;
import android.widget.ImageView;

// View holder with a single ImageView.
public final class IconHolder extends recycler.BaseViewHolder {
    /**
     * Filled in by the adapter after construction; null until then.
     */
    public ImageView icon;
    public IconHolder(View itemView) { super(itemView); }
}
