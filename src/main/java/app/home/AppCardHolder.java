/*
 * View holder for a card row; the constructor only passes the view on, leaving the title,
 * subtitle, icon and card fields null for callers to assign.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppCardHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
    public CardView card;

    public AppCardHolder(View v) {
        super(v);
    }
}
