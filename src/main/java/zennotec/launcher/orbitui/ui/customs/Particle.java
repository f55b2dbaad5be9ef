package zennotec.launcher.orbitui.ui.customs;

/**
 * One particle of a ParticleBurstView burst, moved and faded in place each frame.
 */
public final class Particle {
    public float x;
    public float y;
    public float vx;
    public float vy;
    public int color;
    public float radius;
    public float alpha;
    public float lifetime;
    public float maxLifetime;
}
