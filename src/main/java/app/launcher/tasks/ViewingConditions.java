/*
 * Computes one fixed set of CAM16 viewing-condition parameters when the class loads and exposes it
 * as DEFAULT; the constructor only stores the ten values it is given. The static block reads the
 * D65 white point, the XYZ-to-CAM16 RGB matrix and the luminance of an L* 50 background from
 * androidx CamUtils by reflection. From these it derives the adaptation, luminance and induction
 * factors. A reflection failure becomes an IllegalStateException, which surfaces as
 * ExceptionInInitializerError when the class first loads.
 */
package app.launcher.tasks;

/**
 * Precomputed viewing conditions for a CAM16-style color appearance model.
 */
public final class ViewingConditions {
    /**
     * Built once in the static block from androidx.core CamUtils' white point, matrix and
     * background luminance (read by reflection: CamUtils is package-private).
     */
    public static final ViewingConditions DEFAULT;

    /** Background ratio n: background luminance relative to the white point's luminance. */
    public final float backgroundRatio;

    /** Achromatic response to white, based on whiteRgb. */
    public final float whiteAchromatic;

    /** Brightness induction factor. */
    public final float brightnessInduction;

    /** Chromatic induction factor. */
    public final float chromaticInduction;

    /** Impact of the surround, c. */
    public final float surroundImpact;

    /** Chromatic induction of the surround, Nc. */
    public final float colorfulnessInduction;

    /** Per-channel scaling of white, from the degree of adaptation. */
    public final float[] whiteRgb;

    /** Luminance-level adaptation factor. */
    public final float luminanceAdaptation;

    /** Fourth root of luminanceAdaptation. */
    public final float adaptationRoot;

    /** Base exponent z, 1.48 + sqrt(backgroundRatio). */
    public final float baseExponent;

    static {
        // whitePoint is the D65 white in XYZ; its Y component later divides the background
        // luminance.
        float[] whitePoint = (float[]) camUtils("WHITE_POINT_D65");
        // 63.66... is 200 / pi.
        float adaptingLuminance = (float) ((Float) camUtils("yFromLStar") * 63.66197723675813 / 100.0);
        float[][] matrix = (float[][]) camUtils("XYZ_TO_CAM16RGB");
        float whiteX = whitePoint[0];
        float[] row0 = matrix[0];
        float whiteY = whitePoint[1];
        float whiteZ = whitePoint[2];
        // Each matrix row times the white point gives one channel of the white's response: rW, gW,
        // bW.
        float rW = row0[0] * whiteX + row0[1] * whiteY + row0[2] * whiteZ;
        float[] row1 = matrix[1];
        float gW = row1[0] * whiteX + row1[1] * whiteY + row1[2] * whiteZ;
        float[] row2 = matrix[2];
        float bW = whiteX * row2[0] + whiteY * row2[1] + whiteZ * row2[2];

        // The surround factor here is fixed at 1.0, so the comparison always holds and c is 0.69.
        float surroundImpact = 1.0F >= 0.9 ? 0.69F : 0.655F;
        // Degree of adaptation, clamped to [0, 1].
        float d = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        double dValue = d;
        if (dValue > 1.0) {
            d = 1.0F;
        } else if (dValue < 0.0) {
            d = 0.0F;
        }

        // Blends full and no adaptation: with d = 1 a channel factor is 100 / rW, with d = 0 it is
        // 1, and d = 0.9 gives 0.9 * 100 / rW + 0.1.
        float rgbScalingFactorR = 100.0F / rW * d + 1.0F - d;
        float rgbScalingFactorG = 100.0F / gW * d + 1.0F - d;
        float rgbScalingFactorB = 100.0F / bW * d + 1.0F - d;
        float[] whiteRgb = {rgbScalingFactorR, rgbScalingFactorG, rgbScalingFactorB};

        // k = 1 / (5 LA + 1); FL mixes a cube-root term weighted by (1 - k^4)^2 with k^4 * LA, so
        // as LA nears 0 it approaches LA itself.
        float kFactor = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float kRaiseTo4thFactor = kFactor * kFactor * kFactor * kFactor;
        float oneMinusK4 = 1.0F - kRaiseTo4thFactor;
        float luminanceAdaptation = 0.1F * oneMinusK4 * oneMinusK4 * (float) Math.cbrt(adaptingLuminance * 5.0)
                + kRaiseTo4thFactor * adaptingLuminance;

        // Background luminance over the white's Y; z and both induction factors derive from it.
        float backgroundRatio = (Float) camUtils("yFromLStar") / whitePoint[1];
        double backgroundRatioValue = backgroundRatio;
        float baseExponent = (float) Math.sqrt(backgroundRatioValue) + 1.48F;
        // 0.725 * n^-0.2, passed as both brightnessInduction and chromaticInduction.
        float induction = 0.725F / (float) Math.pow(backgroundRatioValue, 0.2);

        // Each channel of the adapted white is factor * FL * response / 100, raised to 0.42, then
        // compressed by 400x / (x + 27.13), which keeps each result below 400.
        float[] adaptedRgbFactors = {
                (float) Math.pow(whiteRgb[0] * luminanceAdaptation * rW / 100.0, 0.42),
                (float) Math.pow(whiteRgb[1] * luminanceAdaptation * gW / 100.0, 0.42),
                (float) Math.pow(whiteRgb[2] * luminanceAdaptation * bW / 100.0, 0.42)};
        float factorR = adaptedRgbFactors[0];
        float factorG = adaptedRgbFactors[1];
        float factorB = adaptedRgbFactors[2];
        float[] whiteRgbPrime = {
                factorR * 400.0F / (factorR + 27.13F),
                factorG * 400.0F / (factorG + 27.13F),
                400.0F * factorB / (factorB + 27.13F)};
        // Weights the compressed white channels 2 : 1 : 0.05 and scales the sum by the brightness
        // induction.
        float whiteAchromatic = (2.0F * whiteRgbPrime[0] + whiteRgbPrime[1] + 0.05F * whiteRgbPrime[2]) * induction;

        // Nc is fixed at 1.0, and adaptationRoot is FL to the power 1/4.
        DEFAULT = new ViewingConditions(backgroundRatio,
                whiteAchromatic,
                induction,
                induction,
                surroundImpact,
                1.0F,
                whiteRgb,
                luminanceAdaptation,
                (float) Math.pow(luminanceAdaptation, 0.25),
                baseExponent);
    }

    /**
     * Reads a static field of androidx.core.content.res.CamUtils, or for "yFromLStar" calls
     * CamUtils.yFromLStar(50) (the luminance of a mid-grey background), by reflection.
     */
    private static Object camUtils(String member) {
        try {
            Class<?> camUtils = Class.forName("androidx.core.content.res.CamUtils");
            // Only the name "yFromLStar" is treated as a method, always called with 50; every
            // other name is read as a static field.
            if (member.equals("yFromLStar")) {
                java.lang.reflect.Method method = camUtils.getDeclaredMethod(member, float.class);
                method.setAccessible(true);
                return method.invoke(null, 50.0F);
            }
            java.lang.reflect.Field field = camUtils.getDeclaredField(member);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            // Any lookup or access failure is rethrown unchecked, so it aborts the static
            // initializer.
            throw new IllegalStateException(e);
        }
    }

    public ViewingConditions(
            float backgroundRatio,
            float whiteAchromatic,
            float brightnessInduction,
            float chromaticInduction,
            float surroundImpact,
            float colorfulnessInduction,
            float[] whiteRgb,
            float luminanceAdaptation,
            float adaptationRoot,
            float baseExponent) {
        this.backgroundRatio = backgroundRatio;
        this.whiteAchromatic = whiteAchromatic;
        this.brightnessInduction = brightnessInduction;
        this.chromaticInduction = chromaticInduction;
        this.surroundImpact = surroundImpact;
        this.colorfulnessInduction = colorfulnessInduction;
        // The array is stored as given, so a caller that later changes it changes this instance
        // too.
        this.whiteRgb = whiteRgb;
        this.luminanceAdaptation = luminanceAdaptation;
        this.adaptationRoot = adaptationRoot;
        this.baseExponent = baseExponent;
    }
}
