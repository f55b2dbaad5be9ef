/*
 * Handles a long press by animating a glow outline, popping the target view in scale, and showing
 * a toast that confirms the focus lock. The glow animation runs only when the glow view's
 * background is a GradientDrawable; the scale pulse and toast happen in every case.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;
import actions.ScaleResetAction;

public final class FocusLockListener implements View.OnLongClickListener {
    public final LockedAppsActivity activity;
    public final View glowView;
    public final View targetView;

    public FocusLockListener(LockedAppsActivity activity, View glowView, View targetView) {
        this.activity = activity;
        this.glowView = glowView;
        this.targetView = targetView;
    }

    @Override
    public final boolean onLongClick(View v) {
        Drawable glowViewBackground = glowView.getBackground();
        if (glowViewBackground instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) glowViewBackground;
            int sweepColor = Color.parseColor("#F59E0B");
            // Values from 1 to 3 over 250 ms are passed each frame to StrokeAnimatorListener,
            // along with the amber color.
            ValueAnimator animator = ValueAnimator.ofInt(1, 3);
            animator.setDuration(250);
            animator.addUpdateListener(new StrokeAnimatorListener(shape, sweepColor));
            animator.start();
        }
        // Resets the scale first, so a repeated long press starts from rest rather than from a
        // half-finished pulse.
        targetView.setScaleX(1.0f);
        targetView.setScaleY(1.0f);
        targetView.animate()
                .scaleX(1.35f)
                .scaleY(1.35f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .withEndAction(new ScaleResetAction(29, this))
                .start();

        Toast.makeText(this.activity.context, "App focus locked!", Toast.LENGTH_SHORT).show();
        // Returning true marks the long press as consumed, so no ordinary click is delivered for
        // it.
        return true;
    }
}
