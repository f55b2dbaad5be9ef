/*
 * Applies each animated integer value as the fill colour of the search container's
 * GradientDrawable, doing nothing while the shared container is null or has another background
 * type.
 */
package app.home;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        View bg = AppSearchFragment.searchContainer;
        if (bg != null && (bg.getBackground() instanceof GradientDrawable)) {
            ((GradientDrawable) AppSearchFragment.searchContainer.getBackground()).setColor(((Integer) animation.getAnimatedValue()).intValue());
        }
    }
}
