/*
 * Draws a short burst of colored circles. burst() replaces the particle list with 35 new particles
 * at a center point, each with a random direction, speed, size and lifetime, then starts a 450 ms
 * decelerating animator. The animator's update listener gets this view, and its end listener is
 * tagged 5. onDraw paints every particle as a circle in its own color and alpha.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Random;

import animation.ParticleAnimationListener;

public class ParticleBurstView extends View {

    public final ArrayList<Particle> particles = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Random random = new Random();

    // Neon accent color palette
    public static final int ACCENT_PURPLE = Color.parseColor("#7C3AED");
    public static final int ACCENT_CYAN = Color.parseColor("#06B6D4");

    public ValueAnimator animator;

    public ParticleBurstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Triggers a sparkle particle burst positioned around a center point.
     */
    public final void burst(float centerX, float centerY) {
        // Any running animation is cancelled before the particle list is cleared and refilled
        // below.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        particles.clear();

        int particleCount = 35;
        for (int i = 0; i < particleCount; i++) {
            Particle p = new Particle();
            p.x = centerX;
            p.y = centerY;

            // Random spray angle
            double angle = random.nextDouble() * 2 * Math.PI;
            // Speed magnitude (scaled for pixel motion)
            float speed = 6f + random.nextFloat() * 10f;

            // Speed ranges from 6 to 16. For example, angle π/2 at speed 10 gives vx 0 and vy 10 -
            // 4 = 6; the -4 lowers every vy, and screen y grows downward.
            p.vx = (float) (Math.cos(angle) * speed);
            // Shift up so they float upwards
            p.vy = (float) (Math.sin(angle) * speed) - 4f;

            // Randomly choose between Purple and Cyan
            p.color = random.nextBoolean() ? ACCENT_PURPLE : ACCENT_CYAN;

            // Radius ranges from 4 to 12 and lifetime from 300 to 500, and lifetime starts full.
            p.radius = 4f + random.nextFloat() * 8f;
            p.maxLifetime = 300f + random.nextFloat() * 200f;
            p.lifetime = p.maxLifetime;
            p.alpha = 1.0f;

            particles.add(p);
        }

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(450);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ParticleUpdateListener(this));
        animator.addListener(new ParticleAnimationListener(5, this));
        animator.start();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Particle p : particles) {
            paint.setColor(p.color);
            // Alpha is kept as 0 to 1 and scaled to Paint's 0 to 255 range, so 0.5 becomes 127.
            paint.setAlpha((int) (p.alpha * 255));
            canvas.drawCircle(p.x, p.y, p.radius, paint);
        }
    }
}
