/*
 * Applies each frame's float value as equal X and Y scale, to the preview badge in mode 0 and to
 * the pulse button in any other mode.
 */
package app.orbit.callbacks;

import android.animation.ValueAnimator;

import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

public final class BadgeScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final UnreadNotificationBadge badge;

    public BadgeScaleListener(UnreadNotificationBadge badge, int mode) {
        this.mode = mode;
        this.badge = badge;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
        case 0: {
            UnreadNotificationBadge owner = badge;
            // A null view is skipped, so frames that arrive before the view exists do nothing. The
            // animated value must be a Float, or the cast throws.
            if (owner.previewBadge != null) {
                float value = (Float) animation.getAnimatedValue();
                owner.previewBadge.setScaleX(value);
                owner.previewBadge.setScaleY(value);
            }
            break;
        }
        default: {
            UnreadNotificationBadge owner = badge;
            if (owner.pulseButton != null) {
                float value = (Float) animation.getAnimatedValue();
                owner.pulseButton.setScaleX(value);
                owner.pulseButton.setScaleY(value);
            }
            break;
        }
        }
    }
}
