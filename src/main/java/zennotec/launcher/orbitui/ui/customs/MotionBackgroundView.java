/*
 * Draws an animated backdrop: a five-stop diagonal gradient whose shader is shifted around an
 * ellipse on a 20-second repeating cycle, under 35 blurred dots that rise and respawn below the
 * bottom edge after leaving the view. The animator only stores animationProgress and invalidates,
 * and onDraw does all motion, so dots move one step per frame drawn. Gradient and particles are
 * rebuilt in onSizeChanged or lazily in onDraw. Every dot is one shared pre-blurred bitmap scaled
 * to its radius. The animator is started only while both the view and its window are visible, and
 * cancelled otherwise or on detach.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

public class MotionBackgroundView extends View {
    /* ========== ANIMATION ========== */
    public float animationProgress = 0f;
    /**
     * Scales only the sideways drift chosen when a particle respawns in onDraw. initParticles
     * ignores it, and it never changes vertical speed.
     */
    public float particleSpeedFactor = 1f;

    /* ========== GRADIENT ========== */
    public int gradientColor1 = 0xFF000103;
    /**
     * Used at gradient offsets 0, 0.15, 0.35, 0.55 and 0.85. gradientColor5 is repeated at 1.0 and
     * is also the flat fill when the gradient is missing or drawing throws.
     */
    public int gradientColor2 = 0xFF05070D;
    public int gradientColor3 = 0xFF0A1520;
    public int gradientColor4 = 0xFF0C1E28;
    public int gradientColor5 = 0xFF000204;
    public LinearGradient gradient;
    public Paint gradientPaint;
    public Matrix shaderMatrix;

    /**
     * One blurred circle at maxRadius, drawn for every particle and scaled down per particle. When
     * it is null or recycled, onDraw skips particles and posts a rebuild.
     */
    public Bitmap particleBitmap;
    public Paint particlePaint;
    public ValueAnimator animator;
    public Random random;
    public int particleColor = Color.WHITE;

    public boolean enabled = true;

    /**
     * minRadius and maxRadius are in dp and are multiplied by display density wherever they become
     * pixels.
     */
    public final float minRadius = 3f;
    public final float maxRadius = 7f;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Reset and reused for each particle on every frame, so drawing allocates no Matrix.
     */
    public final Matrix bitmapMatrix = new Matrix();

    /* ========== PARTICLES ========== */
    public ParticleData[] particles;

    /* ========== CONSTRUCTOR ========== */
    public MotionBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            setLayerType(LAYER_TYPE_HARDWARE, null);

            gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            shaderMatrix = new Matrix();

            particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            particlePaint.setFilterBitmap(true);
            random = new Random();

            createParticleBitmap();

            animator = ValueAnimator.ofFloat(0f, 1f);
            // One full loop of the gradient's elliptical sway lasts 20 s.
            animator.setDuration(20000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(animation -> {
                try {
                    animationProgress = (float) animation.getAnimatedValue();
                    // Skips invalidation for the last 0.5% of each cycle. That is about the final
                    // 100 ms of the 20 s loop (0.005 × 20000), after which progress wraps to 0.
                    if (animationProgress < 0.995f) {
                        invalidate();
                    }
                } catch (Throwable t) {
                }
            });

        } catch (Throwable t) {
            // With animator null, every visibility hook returns early and frames come only from
            // other invalidate calls.
            animator = null;
        }
    }

    /**
     * Seeds 35 particles at random spots in a w×h area. Radius is 3 to 7 dp times density; for
     * example, range 0.5 at density 2 gives (3 + 0.5·4)·2 = 10 px. baseY, added to x each frame,
     * is within ±0.03 dp. targetX, added to y, is between −0.015 and −0.055 dp, so dots rise.
     */
    public final void initParticles(int w, int h) {
        int count = 35;
        particles = new ParticleData[count];
        float density = getResources().getDisplayMetrics().density;

        for (int i = 0; i < count; i++) {
            ParticleData p = new ParticleData();
            p.x = random.nextFloat() * w;
            p.y = random.nextFloat() * h;

            float range = random.nextFloat();
            p.radius = (minRadius + (range * (maxRadius - minRadius))) * density;

            p.baseY = (random.nextFloat() - 0.5f) * (0.06f * density);
            float speed = 0.015f + random.nextFloat() * 0.04f;
            p.targetX = -speed * density;

            // Alpha 35 to 74 goes in the top byte of p.alpha with particleColor's RGB below it.
            // onDraw reads back only the top byte.
            int alpha = 35 + random.nextInt(40);
            p.alpha = (alpha << 24) | ((particleColor >> 16 & 0xff) << 16) | ((particleColor >> 8 & 0xff) << 8) | (particleColor & 0xff);

            particles[i] = p;
        }
    }

    public final void createParticleBitmap() {
        try {
            // Recycles the old bitmap first, so rebuilding on a colour change does not hold two
            // bitmaps' pixels.
            if (particleBitmap != null && !particleBitmap.isRecycled()) {
                particleBitmap.recycle();
            }

            float density = getResources().getDisplayMetrics().density;
            float radius = maxRadius * density;
            int blurPad = 6;
            // Leaves room for the blur. At density 2, a radius of 14 px gives ceil((14 + 6)·2) + 4
            // = 44 px square.
            int size = (int) Math.ceil((radius + blurPad) * 2) + 4;

            particleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(particleBitmap);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Forces full opacity in the stencil. Per-particle transparency comes from
            // particlePaint's alpha at draw time.
            p.setColor(0xff000000 | particleColor);
            p.setStyle(Paint.Style.FILL);
            p.setMaskFilter(new BlurMaskFilter(6f, BlurMaskFilter.Blur.NORMAL));
            c.drawCircle(size / 2f, size / 2f, radius, p);
        } catch (Throwable t) {
            particleBitmap = null;
        }
    }

    /**
     * Stores the five colours and rebuilds the shader at once if the view has a size. Before
     * layout it clears gradient so that onDraw builds it on the first draw.
     */
    public final void setGradientColors(int c1, int c2, int c3, int c4, int c5) {
        try {
            gradientColor1 = c1;
            gradientColor2 = c2;
            gradientColor3 = c3;
            gradientColor4 = c4;
            gradientColor5 = c5;

            int w = getWidth();
            int h = getHeight();
            if (w > 0 && h > 0) {
                // The gradient ends at 1.5× the view's diagonal, so the unshifted bottom-right
                // corner sits at t = 1/1.5 ≈ 0.67. The 0.85 and 1.0 stops show only as the
                // animation shifts the shader.
                gradient = new LinearGradient(0, 0,
                        w * 1.5f, h * 1.5f,
                        new int[]{gradientColor1, gradientColor2, gradientColor3, gradientColor4, gradientColor5, gradientColor5},
                        new float[]{0f, 0.15f, 0.35f, 0.55f, 0.85f, 1f},
                        Shader.TileMode.CLAMP);
                if (gradientPaint != null) gradientPaint.setShader(gradient);
                invalidate();
            } else {
                gradient = null;
                invalidate();
            }
        } catch (Throwable t) {
            gradient = null;
            invalidate();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts only when both the view and its window are visible. onWindowVisibilityChanged
        // and onVisibilityChanged handle later changes.
        if (getVisibility() == View.VISIBLE && getWindowVisibility() == View.VISIBLE) {
            if (animator != null && !animator.isStarted()) animator.start();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels on detach; onAttachedToWindow starts it again if both visibilities allow.
        if (animator != null) animator.cancel();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            int w = getWidth();
            int h = getHeight();

            // Covers the case where setGradientColors ran before layout and left gradient null.
            if (gradient == null && w > 0 && h > 0) {
                gradient = new LinearGradient(0, 0, w * 1.5f, h * 1.5f,
                        new int[]{gradientColor1, gradientColor2, gradientColor3, gradientColor4, gradientColor5, gradientColor5},
                        new float[]{0f, 0.15f, 0.35f, 0.55f, 0.85f, 1f},
                        Shader.TileMode.CLAMP);
                if (gradientPaint != null) gradientPaint.setShader(gradient);
            }

            if (gradient == null || gradientPaint == null) {
                canvas.drawColor(gradientColor5);
                return;
            }

            // Particles and the bitmap are created through post instead of inside onDraw, so this
            // frame falls through to the gradient-only path below.
            if (particles == null && w > 0 && h > 0) post(() -> initParticles(w, h));

            if (particleBitmap == null || particleBitmap.isRecycled()) post(this::createParticleBitmap);

            if (particles == null || particleBitmap == null || particleBitmap.isRecycled()) {
                canvas.drawRect(0, 0, w, h, gradientPaint);
                return;
            }

            // For example, progress 0.25 on a 1080×1920 view gives angle π/2, dx = 0 and dy =
            // 1920·0.12 = 230.4 px.
            float angle = (float) (animationProgress * 2 * Math.PI);
            float dx = (float) (Math.cos(angle) * (w * 0.18f));
            float dy = (float) (Math.sin(angle) * (h * 0.12f));

            if (shaderMatrix != null) {
                shaderMatrix.setTranslate(dx, dy);
                gradient.setLocalMatrix(shaderMatrix);
            }

            canvas.drawRect(0, 0, w, h, gradientPaint);

            // Half sizes move the bitmap's centre to the origin before scaling.
            float halfW_src = particleBitmap.getWidth() / 2f;
            float halfH_src = particleBitmap.getHeight() / 2f;

            float density = getResources().getDisplayMetrics().density;
            float largestRadius = (maxRadius * density);

            // Positions advance a fixed step per drawn frame, so on-screen speed follows the frame
            // rate.
            for (ParticleData p : particles) {
                try {
                    p.x += p.baseY;
                    p.y += p.targetX;

                    // Respawns once a particle has fully left through the top, left or right edge.
                    // No bottom check is needed because targetX stays negative and dots only rise.
                    if (p.y + p.radius < 0 || p.x + p.radius < 0 || p.x - p.radius > w) {
                        float d = getResources().getDisplayMetrics().density;
                        p.x = random.nextFloat() * w;
                        // Restarts 6 dp below the bottom edge so the dot enters from off-screen.
                        // Respawned dots rise at 0.03 to 0.09 dp per frame, faster than the
                        // initial 0.015 to 0.055.
                        p.y = h + (d * 6f);
                        float speed_y = 0.12f * d * particleSpeedFactor;
                        p.baseY = (random.nextFloat() - 0.5f) * speed_y;
                        float speed_x = 0.03f + random.nextFloat() * 0.06f;
                        p.targetX = -(speed_x * d);
                    }

                    int alpha = (p.alpha >> 24) & 0xff;
                    if (particlePaint != null) particlePaint.setAlpha(alpha);

                    // Maps the shared maxRadius bitmap to this particle's radius. For example, 3
                    // dp gives 3/7 ≈ 0.43, and the blur padding shrinks with it.
                    float scale = largestRadius > 0f ? (p.radius / largestRadius) : 1f;
                    Matrix m = bitmapMatrix;

                    if (m != null) {
                        // Centres the bitmap, scales it about the origin, then moves it to (x, y),
                        // so the bitmap's centre lands on the particle position.
                        m.reset();
                        m.setTranslate(-halfW_src, -halfH_src);
                        m.postScale(scale, scale);
                        m.postTranslate(p.x, p.y);
                    }

                    canvas.drawBitmap(particleBitmap, m, particlePaint);

                } catch (Throwable t) {
                    canvas.drawColor(gradientColor5);
                    break;
                }
            }
        } catch (Throwable t) {
            canvas.drawColor(gradientColor5);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height keeps the previous gradient and particles.
        if (w == 0 || h == 0) return;

        try {
            gradient = new LinearGradient(0, 0, w * 1.5f, h * 1.5f,
                    new int[]{gradientColor1, gradientColor2, gradientColor3, gradientColor4, gradientColor5, gradientColor5},
                    new float[]{0f, 0.15f, 0.35f, 0.55f, 0.85f, 1f},
                    Shader.TileMode.CLAMP);
            if (gradientPaint != null) gradientPaint.setShader(gradient);
            // Each resize reseeds all particles at new random spots instead of rescaling their
            // positions.
            initParticles(w, h);
        } catch (Throwable t) {
            particles = null;
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (animator == null) return;

        // Both checks are needed because either visibility can be VISIBLE while the other hides
        // the view.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            if (!animator.isStarted()) animator.start();
        } else {
            if (animator.isRunning()) animator.cancel();
        }
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (animator == null) return;

        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            if (!animator.isStarted()) animator.start();
        } else {
            if (animator.isRunning()) animator.cancel();
        }
    }

    /**
     * Reseeds particles, because their stored ARGB embeds the old colour, and redraws the bitmap.
     * Before layout, w and h are 0, so all particles start at (0, 0) until onSizeChanged reseeds
     * them.
     */
    public void setParticleColor(int color) {
        try {
            this.particleColor = color;
            int w = getWidth();
            int h = getHeight();
            initParticles(w, h);
            createParticleBitmap();
            invalidate();
        } catch (Throwable t) {
        }
    }

    /**
     * Takes effect only when each particle next respawns.
     */
    public void setParticleSpeedFactor(float speed) {
        this.particleSpeedFactor = speed;
    }
}
