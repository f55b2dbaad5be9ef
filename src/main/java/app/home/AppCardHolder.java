package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import z0.f0_2;

/**
 * View holder for an app card; the views are assigned by whoever inflates it.
 */
public final class AppCardHolder extends f0_2 {
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
    public CardView card;

    public AppCardHolder(View v) {
        super(v);
    }
}
