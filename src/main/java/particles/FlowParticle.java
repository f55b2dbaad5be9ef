/*
 * A plain mutable holder with public fields and no behaviour; the view that owns it sets and reads
 * every value.
 */
package particles;

/**
 * One particle of the charging screen's EnergyFlowView: where it starts (baseY), where it drifts
 * to sideways (targetX), its place in the current animation cycle (progress, 0 to 1) and how it
 * is drawn now (x, y, radius, alpha).
 */
public final class FlowParticle {
    public float x;
    public float y;
    public float baseY;
    public float targetX;
    public float radius;
    public float progress;
    public int alpha;
}
