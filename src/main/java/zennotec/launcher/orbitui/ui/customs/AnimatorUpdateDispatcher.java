/*
 * Dispatches each ValueAnimator update to one animated target. The int kind fixed at construction
 * chooses how the target is cast and what is done with the animated value. Kinds 0, 2 and 4 copy
 * the value into a view's progress field and redraw, and kind 1 fades a view's alpha. Kind 3
 * advances a list of flow particles by fixed steps, and any other kind drives a Lottie drawable.
 * The caller must pair kind and target correctly, because a mismatched target fails with
 * ClassCastException on the first update.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;

import zennotec.launcher.orbitui.ui.charging.ChargingProgressArcView;
import zennotec.launcher.orbitui.ui.charging.EnergyFlowView;
import zennotec.launcher.orbitui.ui.news.NewsSkeletonView;

import particles.FlowParticle;
import util.MathUtil;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the switch branch in onAnimationUpdate; negative values and values above 4 go to the
     * Lottie branch.
     */
    public final int kind;

    /**
     * Held as Object so one listener class serves every target; it is cast to the type that kind
     * expects on each update.
     */
    public final Object target;

    public AnimatorUpdateDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Object target = this.target;

        switch (this.kind) {
            case 0:
                MotionBackgroundView motionBackgroundView = (MotionBackgroundView) target;

                // getClass() throws NullPointerException for a null target before any field is
                // written.
                motionBackgroundView.getClass();

                motionBackgroundView.animationProgress = (Float) animator.getAnimatedValue();

                if (motionBackgroundView.enabled) {
                    motionBackgroundView.invalidate();
                }

                // Flips enabled after each update, so redraws happen on alternate updates: with
                // enabled true, the first update invalidates and clears it, and the second skips
                // the redraw and sets it back.
                motionBackgroundView.enabled = true ^ motionBackgroundView.enabled;

                return;

            case 1:
                // The end icon of a text field fades with the animated value; the icon view is the
                // target, since Material keeps its own field for it private.
                android.view.View endIconView = (android.view.View) target;
                float alphaValue = (Float) animator.getAnimatedValue();

                endIconView.setAlpha(alphaValue);
                return;

            case 2:
                ChargingProgressArcView chargingProgressArcView = (ChargingProgressArcView) target;

                chargingProgressArcView.getClass();

                chargingProgressArcView.progress = (Float) animator.getAnimatedValue();
                chargingProgressArcView.invalidate();
                return;

            case 3:
                EnergyFlowView energyFlowView = (EnergyFlowView) target;

                energyFlowView.getClass();
                Float animatedValue = (Float) animator.getAnimatedValue();
                // The animated value is only null-checked here; particle motion depends on how
                // many updates have run, not on the value.
                animatedValue.getClass();

                float centerX = energyFlowView.getWidth() / 2.0f;

                for (int i = 0; i < energyFlowView.flowParticles.size(); i = i + 1) {
                    FlowParticle flowParticle = (FlowParticle)
                    energyFlowView.flowParticles.get(i);
                    float progress = flowParticle.progress;
                    // The step grows with i % 5, from 0.006 to 0.010 per update, so particle 3
                    // advances 0.009 and wraps after 112 updates (112 × 0.009 = 1.008).
                    float step = 0.006f + (i % 5) * 1.0E-3f;
                    float newProgress = progress + step;
                    flowParticle.progress = newProgress;

                    // On passing 1 the particle restarts at 0 with a respawn derived from its
                    // index: i = 12 gives a baseY of (84 % 70) = 14 above the view's baseY, and a
                    // radius of (12 % 4) * 2 + 5 = 5.
                    if (newProgress > 1.0f) {
                        flowParticle.progress = 0.0f;

                        flowParticle.baseY = energyFlowView.baseY - ((float) ((i * 7) % 70));

                        // x restarts up to 100 px either side of centre, while targetX stays
                        // within 25 px of it.
                        flowParticle.x = ((float) Math.sin(((double) i) * 0.7d) * 100.0f) + centerX;

                        flowParticle.targetX = ((float) Math.sin(((double) i) * 1.3d) * 25.0f) + centerX;

                        flowParticle.radius = (float) ((i % 4) * 2) + 5.0f;
                    }

                    progress = flowParticle.progress;
                    float remaining = 1.0f - progress;
                    // Ease-out curve: progress 0.5 gives 1 - 0.25 = 0.75.
                    float eased = 1.0f - (remaining * remaining);
                    float start = flowParticle.baseY;
                    flowParticle.y = MathUtil.lerp(energyFlowView.targetY, start, eased, start);
                    start = flowParticle.x;
                    // x is recomputed through MathUtil.lerp from targetX and its own current value
                    // with a fixed 0.03 factor, so it depends on the number of updates rather than
                    // on progress.
                    start = MathUtil.lerp(flowParticle.targetX, start, 0.03f, start);
                    flowParticle.x = start;

                    // Alpha falls from 220 at progress 0 to 0 at progress 1; at progress 0.5,
                    // eased is 0.75, which gives 220 * (1 - 0.5625) = 96 after truncation.
                    flowParticle.alpha = (int)(220.0f * (1.0f - eased * eased));
                }

                // One invalidate is issued after the whole list has been updated.
                energyFlowView.invalidate();
                return;

            case 4:
                NewsSkeletonView newsSkeletonView = (NewsSkeletonView) target;

                newsSkeletonView.getClass();

                newsSkeletonView.progress = (Float) animator.getAnimatedValue();

                newsSkeletonView.invalidate();
                return;

            default:
                // Reached by any kind outside 0–4; the animator must also be a
                // LottieValueAnimator, because the else branch casts it.
                com.airbnb.lottie.LottieDrawable themeDrawable = (com.airbnb.lottie.LottieDrawable) target;
                com.airbnb.lottie.AsyncUpdates displayMode = themeDrawable.getAsyncUpdates();

                // A null mode counts as AUTOMATIC, so only an explicit ENABLED redraws the
                // drawable itself; otherwise the composition, if any, takes the animator's progress.
                if ((displayMode == null ? com.airbnb.lottie.AsyncUpdates.AUTOMATIC : displayMode) == com.airbnb.lottie.AsyncUpdates.ENABLED) {
                    themeDrawable.invalidateSelf();
                } else {
                    // The composition layer is private to the drawable; its progress is set
                    // through the drawable once a composition is loaded.
                    if (themeDrawable.getComposition() != null) {
                        themeDrawable.setProgress(((com.airbnb.lottie.utils.LottieValueAnimator) animator).getAnimatedValueAbsolute());
                    }
                }

                return;
        }
    }
}
