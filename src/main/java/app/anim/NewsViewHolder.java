package app.anim;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import z0.f0_2;

public final class NewsViewHolder extends f0_2 {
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
