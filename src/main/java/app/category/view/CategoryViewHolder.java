/*
 * Holds the views of one category card for a RecyclerView. Each view is found once by tag in the
 * root layout at construction, so binding need not search again. findViewWithTag returns null for
 * an absent tag, so any of these fields is null if the layout lacks that tag. It also keeps the
 * adapter, which the click listeners reach through the holder.
 */
package app.category.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final CategoryAdapter adapter;
    public final LinearLayout root;
    public final FrameLayout cardFrame;
    public final LinearLayout cardContainer;
    public final GridLayout gridLayout;
    public final TextView titleText;
    public final ImageView cross;

    public CategoryViewHolder(
            CategoryAdapter adapter,
            LinearLayout root
    ) {
        super(root);
        this.adapter = adapter;
        this.root = root;
        this.cardFrame = (FrameLayout) root.findViewWithTag("CARD_FRAME");
        this.cardContainer = (LinearLayout) root.findViewWithTag("CARD_CONTAINER");
        this.gridLayout = (GridLayout) root.findViewWithTag("ICON_GRID");
        this.titleText = (TextView) root.findViewWithTag("CAT_NAME");
        this.cross = (ImageView) root.findViewWithTag("REMOVE_BTN");
    }

    /**
     * Returns the view tagged ICON_BIG, or else the layout's first child. The result is null only
     * when neither exists.
     */
    public static View findBigIconView(ViewGroup layout) {
        View bigIcon = layout.findViewWithTag("ICON_BIG");
        if (bigIcon == null && layout.getChildCount() > 0) bigIcon = layout.getChildAt(0);
        return bigIcon;
    }
}
