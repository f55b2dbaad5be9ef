package zennotec.launcher.orbitui.ui.customs;

import android.view.View;
import android.widget.ImageView;

// View holder with a single ImageView.
public final class ImageHolder extends recycler.BaseViewHolder {
    /**
     * Filled in by the adapter after construction; starts out null.
     */
    public ImageView icon;
    public ImageHolder(View itemView) { super(itemView); }
}
