/*
 * Listens to a colour animation and applies each frame's colour to a row's title and, for kind 1,
 * to its icon as well.
 */
package anim;

import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Pushes each animated colour into a row's title; with kind 1 the row's icon is tinted the same
 * colour, so both change together.
 */
public final class ColorFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView textView;
    public final ImageView imageView;
    public final int kind;

    public ColorFadeListener(TextView textView, ImageView imageView, int kind) {
        this.textView = textView;
        this.imageView = imageView;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofArgb does; any other value
        // type throws ClassCastException.
        int color = (Integer) animation.getAnimatedValue();
        if (textView != null) textView.setTextColor(color);
        // Each frame replaces the icon's colour filter, so the icon ends on the animation's last
        // colour.
        if (kind == 1 && imageView != null) imageView.setColorFilter(color);
    }
}
