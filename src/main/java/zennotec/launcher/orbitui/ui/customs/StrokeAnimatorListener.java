/*
 * Animator listener that sets a GradientDrawable's stroke width to each animated value, keeping
 * one stroke color.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

public final class StrokeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final GradientDrawable drawable;
    public final int strokeColor;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Object animatedValue = animator.getAnimatedValue();
        // The animated value must be an Integer, as from ValueAnimator.ofInt; a Float would throw
        // ClassCastException. Example: ofInt(0, 8) widens the stroke from 0 to 8 px.
        int intValue = (int) (animatedValue);
        drawable.setStroke(intValue, strokeColor);
    }

    public StrokeAnimatorListener(GradientDrawable drawable, int strokeColor) {

        this.drawable = drawable;
        this.strokeColor = strokeColor;
    }
}
