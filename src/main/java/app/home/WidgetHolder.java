/*
 * View holder for a widget card, with its content area, arrow, divider, action and footer rows,
 * edit, remove and handle buttons, and an animator; the constructor sets none of these fields.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class WidgetHolder extends RecyclerView.ViewHolder {
    public RelativeLayout root;
    public RelativeLayout content;
    public ImageView arrow;
    public View divider;
    public LinearLayout actions;
    public LinearLayout footer;
    public ImageView editButton;
    public ImageView removeButton;
    public ImageView handle;
    public ObjectAnimator animator;

    public WidgetHolder(View v) {
        super(v);
    }
}
