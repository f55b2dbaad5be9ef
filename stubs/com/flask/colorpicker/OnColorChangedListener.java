// Stand-in for the interface OnColorChangedListener of com.github.QuadFlask:colorpicker, which the
// registry does not serve. Told the colour each time the user picks one on the wheel.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
