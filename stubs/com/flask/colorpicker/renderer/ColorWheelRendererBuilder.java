// Stand-in for com.flask.colorpicker.renderer.ColorWheelRendererBuilder (com.github.QuadFlask:colorpicker,
// not served): the renderer for a wheel type.
package com.flask.colorpicker.renderer;

import com.flask.colorpicker.ColorPickerView;

public class ColorWheelRendererBuilder {
    public static ColorWheelRenderer getRenderer(ColorPickerView.WHEEL_TYPE wheelType) {
        switch (wheelType) {
            case CIRCLE:
                return new SimpleColorWheelRenderer();
            case FLOWER:
                return new FlowerColorWheelRenderer();
        }
        throw new IllegalArgumentException("wrong WHEEL_TYPE");
    }
}
