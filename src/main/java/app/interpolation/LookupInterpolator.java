/*
 * Maps an animation fraction to a value from a table of evenly spaced samples. Inputs at or
 * outside 0 and 1 return the end values, and inputs in between blend the two samples on either
 * side.
 */
package app.interpolation;

import android.view.animation.Interpolator;

import util.MathUtil;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0f) return 1.0f;
        if (input <= 0.0f) return 0.0f;
        // Linear interpolation between the two neighbouring samples of the table.
        int segment = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float f = (input - (segment * step)) / step;
        float a = values[segment];
        float b = values[segment + 1];
        return MathUtil.lerp(b, a, f, a);
    }
}
