/*
 * Holds the views of one news card. NewsAdapter.onCreateViewHolder assigns every field right after
 * construction, so the fields are null until then.
 */
package app.anim;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.recyclerview.widget.RecyclerView;

public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public View accentBar;
    public CardView card;
    public TextView description;
    public ImageView image;
    public View sourceDot;
    public TextView source;
    public TextView timestamp;
    public TextView title;

    public NewsViewHolder(View view) {
        super(view);
    }
}
