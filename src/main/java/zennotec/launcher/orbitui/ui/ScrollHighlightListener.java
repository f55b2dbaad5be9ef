/*
 * Scroll observer that acts the first time any part of the page's highlightedRow is visible. It
 * then starts a 1500 ms background transition and a matching 1500 ms colour fade from white to
 * black for the text and icon. After that, done makes every later scroll event return at once.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public final class ScrollHighlightListener implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * Set once the highlight has run. The listener stays registered, so this flag alone stops a
     * repeat.
     */
    public boolean done;
    public final ImageView imageView;
    public final SettingsPage page;
    public final ScrollView scrollView;
    public final TransitionDrawable transitionDrawable;
    public final TextView textView;

    public ScrollHighlightListener(SettingsPage settingsPage, ScrollView scrollView, TransitionDrawable transitionDrawable, TextView textView, ImageView imageView) {
        this.page = settingsPage;
        this.scrollView = scrollView;
        this.transitionDrawable = transitionDrawable;
        this.textView = textView;
        this.imageView = imageView;
        this.done = false;
    }

    @Override
    public final void onScrollChanged() {
        if (this.done) {
            return;
        }
        Rect rect = new Rect();
        this.scrollView.getHitRect(rect);
        // getLocalVisibleRect refills rect with the row's visible part and returns true when any
        // of it is visible, so the hit rect filled just before is overwritten.
        if (this.page.highlightedRow.getLocalVisibleRect(rect)) {
            this.transitionDrawable.startTransition(1500);
            // -1 is opaque white (0xFFFFFFFF) and -16777216 is opaque black (0xFF000000);
            // ArgbEvaluator blends each channel between them.
            ValueAnimator ofObject = ValueAnimator.ofObject(new ArgbEvaluator(), -1, -16777216);
            ofObject.setDuration(1500L);
            // Each animation frame hands the blended colour to ColorFadeListener together with the
            // text and image views.
            ofObject.addUpdateListener(new anim.ColorFadeListener(this.textView, this.imageView, 1));
            ofObject.start();
            this.done = true;
        }
    }
}
