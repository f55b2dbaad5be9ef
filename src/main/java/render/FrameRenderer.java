/*
 * The renderer field of SurfaceRenderLoop holds an implementation of this single drawing call.
 */
package render;

import android.graphics.Canvas;

/**
 * Draws one frame of a live wallpaper onto the locked surface canvas.
 */
public interface FrameRenderer {
    void drawFrame(Canvas canvas);
}
