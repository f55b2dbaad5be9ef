/*
 * Static wrappers that apply one fixed radius, BLUR_RADIUS, to windows, window attributes and
 * render effects; they hold no state and do no version check of their own.
 */
package effects;

import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.Window;
import android.view.WindowManager;

/**
 * The blur calls of Android 12 (API 31) and up, kept apart so older devices never load them.
 * Callers check the API level first.
 */
public final class BlurEffects {
    // Blur radius in pixels for the window behind a dialog-like screen and for a view's glow.
    public static final int BLUR_RADIUS = 60;

    /**
     * The constructor is private because the class is used only through its static methods.
     */
    private BlurEffects() {
    }

    /**
     * Blurs whatever is behind the window.
     */
    public static void applyBlurBehind(Window window) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.setBlurBehindRadius(BLUR_RADIUS);
        // Writing the attributes back with setAttributes is what makes the window pick up the
        // changed radius.
        window.setAttributes(attributes);
        // The behind-blur radius only takes effect with FLAG_BLUR_BEHIND set, so the flag is added
        // here.
        window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    /**
     * Blurs the window's own background.
     */
    public static void applyBlur(Window window) {
        window.setBackgroundBlurRadius(BLUR_RADIUS);
    }

    /**
     * Sets the behind-blur radius on attributes that the caller applies with FLAG_BLUR_BEHIND.
     */
    public static void applyBlurAttributes(WindowManager.LayoutParams attributes) {
        attributes.setBlurBehindRadius(BLUR_RADIUS);
    }

    public static RenderEffect createRenderEffect(Shader.TileMode tileMode) {
        // Both axes use the same radius, so the blur is even in x and y; tileMode decides what is
        // sampled beyond the edges.
        return RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, tileMode);
    }
}
