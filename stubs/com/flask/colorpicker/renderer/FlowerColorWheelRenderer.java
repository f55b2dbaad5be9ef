// Stand-in for com.flask.colorpicker.renderer.FlowerColorWheelRenderer (com.github.QuadFlask:colorpicker,
// not served): like the simple wheel, but circles grow from the centre outward like petals.
package com.flask.colorpicker.renderer;

public class FlowerColorWheelRenderer extends SimpleColorWheelRenderer {
    @Override
    protected float circleRadius(float step, float saturation) {
        return step * (0.2f + 0.4f * saturation);
    }
}
