/*
 * Holds one stateless helper. With fraction 0 lerp returns base, and with fraction 1 it returns
 * base plus the whole end-minus-start span.
 */
package util;

/**
 * Small arithmetic helpers shared by the interpolators and animations.
 */
public final class MathUtil {
    /**
     * Linear step from start towards end by fraction, added to base; with base equal to start this
     * is the usual interpolation, e.g. lerp(10, 2, 0.25f, 2) gives 4.
     */
    public static float lerp(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }
}
