/*
 * Mutable per-particle state: position, alpha, radius, base y and target x.
 */
package zennotec.launcher.orbitui.ui.customs;

public final class ParticleData {
    public float x;
    public float y;
    public int alpha;
    public float radius;
    public float baseY;
    public float targetX;
}
