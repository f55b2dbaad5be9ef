/*
 * Recolours the preview badge on each frame of an animator whose float value walks through the
 * shared palette. The value picks a palette entry and a blend fraction toward the next entry. The
 * blended colour sets the hexagon fill, a stroke chosen by luminance, and a text colour that is
 * dark or white for contrast.
 */
package app.orbit.callbacks;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import app.badge.HexagonDrawable;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import androidx.core.graphics.ColorUtils;

public final class BadgeColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final UnreadNotificationBadge badge;
    /**
     * This is the modulus used to wrap palette indexes, so it must be above zero.
     */
    public final int colorCount;

    public BadgeColorListener(UnreadNotificationBadge badge, int colorCount) {
        this.badge = badge;
        this.colorCount = colorCount;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        UnreadNotificationBadge o = this.badge;
        o.getClass();
        float rounded = (Float) animation.getAnimatedValue();
        int index = (int) rounded;
        int q = index % colorCount;
        if (q < 0) q += colorCount;
        // For value 2.3 with 4 colours, q is 2 and t is 0.3, giving a 30% blend from palette[2]
        // toward palette[3]; the last entry blends toward palette[0].
        float t = rounded - q;
        int current = UnreadNotificationBadge.palette[q];
        int next = UnreadNotificationBadge.palette[(q + 1) % colorCount];
        int mixed = ColorUtils.blendARGB(current, next, t);
        if (o.previewBadge != null) {
            // Color.rgb sets alpha to 255, so the fill is always opaque.
            mixed = Color.rgb(Color.red(mixed), Color.green(mixed), Color.blue(mixed));
            Drawable bg = o.previewBadge.getBackground();
            if (bg instanceof HexagonDrawable) {
                HexagonDrawable hex = (HexagonDrawable) bg;
                hex.setFillColor(mixed);
                double lum = UnreadNotificationBadge.luminance(mixed);
                int stroke;
                // Very light fills get a grey stroke, fills below 0.45 get white (-1 is opaque
                // white), and mid tones get a lightened copy of the fill.
                if (lum > 0.82) {
                    stroke = Color.rgb(200, 205, 215);
                } else if (lum < 0.45) {
                    stroke = -1;
                } else {
                    // Blend each channel toward white by the given amount.
                    float amount = Math.max(0.0f, Math.min(1.0f, 0.4f));
                    float red = Color.red(mixed);
                    // With amount 0.4, a channel of 100 becomes 100 + 155 × 0.4 = 162.
                    int lightRed = (int) ((255 - Color.red(mixed)) * amount + red);
                    float green = Color.green(mixed);
                    int lightGreen = (int) ((255 - Color.green(mixed)) * amount + green);
                    float blue = Color.blue(mixed);
                    stroke = Color.rgb(lightRed, lightGreen, (int) ((255 - Color.blue(mixed)) * amount + blue));
                }
                hex.setStrokeColor(stroke);
            }
            // Text turns near-black above luminance 0.62 and white otherwise, which is a different
            // cut-off from the stroke's.
            int text = UnreadNotificationBadge.luminance(mixed) > 0.62 ? Color.rgb(20, 24, 32) : -1;
            o.previewBadge.setTextColor(text);
        }
    }
}
