package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;

import java.util.Iterator;

/**
 * Advances every particle by the real time since the last frame, scaled so 16 ms counts as one
 * step.
 */
public final class ParticleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ParticleBurstView burstView;
    public long lastFrameTime;

    public ParticleUpdateListener(ParticleBurstView burstView) {
        this.burstView = burstView;
        this.lastFrameTime = System.currentTimeMillis();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Calcular tiempo transcurrido desde el último frame
        long currentTime = System.currentTimeMillis();
        // Times are in milliseconds; a 32 ms gap gives a scale of 2, so each step moves twice as
        // far.
        float deltaTime = currentTime - lastFrameTime;
        lastFrameTime = currentTime;

        // Evitar deltaTime demasiado grandes (por pausas) o negativos
        if (deltaTime <= 0 || deltaTime > 100) deltaTime = 16; // asumir 60fps

        // Actualizar posición de partículas con deltaTime
        Iterator<Particle> iterator = this.burstView.particles.iterator();
        while (iterator.hasNext()) {
            Particle particle = iterator.next();

            // Movimiento basado en el tiempo real
            particle.x += particle.vx * (deltaTime / 16);
            particle.y += particle.vy * (deltaTime / 16);

            // Aplicar gravedad y fricción con ajuste de deltaTime
            particle.vx *= 0.98f;
            particle.vy += 0.2f * (deltaTime / 16);
            particle.vy *= 0.98f;

            // Actualizar vida y alpha con deltaTime
            particle.lifetime -= deltaTime;
            // Alpha falls linearly from 1 to 0 over maxLifetime and is clamped so it never goes
            // negative.
            particle.alpha = Math.max(0, particle.lifetime / particle.maxLifetime);

            // Eliminar partículas muertas
            if (particle.lifetime <= 0) {
                iterator.remove();
            }
        }

        // Redibujar
        burstView.invalidate();
    }
}
