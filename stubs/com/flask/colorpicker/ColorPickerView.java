// Stand-in for com.flask.colorpicker.ColorPickerView (com.github.QuadFlask:colorpicker, not served).
// A colour wheel: rings of colour circles drawn by its renderer; a touch picks the nearest circle,
// which becomes the selected colour and is told to the added OnColorChangedListeners.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.renderer.ColorWheelRendererBuilder;
import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE;

        public static WHEEL_TYPE indexOf(int index) {
            return index == 1 ? CIRCLE : FLOWER;
        }
    }

    private final ArrayList<OnColorChangedListener> colorChangedListeners = new ArrayList<>();

    private ColorWheelRenderer renderer = ColorWheelRendererBuilder.getRenderer(WHEEL_TYPE.FLOWER);
    private final List<int[]> circles = new ArrayList<>();
    private final Integer[] initialColors = new Integer[]{null, null, null, null, null};
    private int density = 8;
    private float lightness = 1f;
    private int alpha = 0xff;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        if (renderer == null) return;
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    /** Sets the colour shown as selected. */
    public void setInitialColor(int color, boolean updateText) {
        // updateText is ignored because this view has no colour text field; in the library it
        // decides whether that field is refreshed.
        selectedColor = color;
        initialColors[0] = color;
    }

    /** Brings lightness and alpha in line with the selected colour. */
    public void updateValues() {
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        lightness = hsv[2];
        alpha = Color.alpha(selectedColor);
    }

    public void setColor(int color, boolean updateText) {
        setInitialColor(color, updateText);
        updateValues();
        invalidate();
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        colorChangedListeners.add(listener);
    }

    public float getLightness() {
        return lightness;
    }

    /** Redraws the wheel at this lightness and moves the selected colour to it. */
    public void setLightness(float lightness) {
        this.lightness = lightness;
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        hsv[2] = lightness;
        selectedColor = Color.HSVToColor(alpha, hsv);
        initialColors[0] = selectedColor;
        for (OnColorChangedListener listener : colorChangedListeners) {
            listener.onColorChanged(selectedColor);
        }
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return initialColors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circles.clear();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        renderer.draw(canvas, getPaddingLeft() + size / 2f, getPaddingTop() + size / 2f, size / 2f, density, lightness, circles);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        if (circles.isEmpty()) onDraw(null);
        int[] nearest = null;
        float best = Float.MAX_VALUE;
        for (int[] circle : circles) {
            float dx = circle[0] - event.getX(), dy = circle[1] - event.getY();
            float dist = dx * dx + dy * dy;
            if (dist < best) {
                best = dist;
                nearest = circle;
            }
        }
        if (nearest == null) return true;
        int picked = nearest[2];
        selectedColor = Color.argb(alpha, Color.red(picked), Color.green(picked), Color.blue(picked));
        initialColors[0] = selectedColor;
        if (action == MotionEvent.ACTION_UP) {
            for (OnColorChangedListener listener : colorChangedListeners) {
                listener.onColorChanged(selectedColor);
            }
        }
        invalidate();
        return true;
    }
}
