/*
 * Ties the frame loop to the engine's lifecycle: becoming visible starts it, while hiding, losing
 * the surface or being destroyed stops it. running and the main-thread handler are shared with the
 * frame runnable, which needs running to decide whether to post again.
 */
package render;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.home.ActionRunnable;

/**
 * A live wallpaper engine that redraws itself about every 16 ms while it is visible. The frame
 * itself is drawn by renderer; app.home.ActionRunnable kind 8 locks the surface, draws and posts
 * the next frame while running is set.
 */
public abstract class SurfaceRenderLoop extends WallpaperService.Engine {
    public FrameRenderer renderer;
    public boolean running;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ActionRunnable frame = new ActionRunnable(8, this);

    public SurfaceRenderLoop(WallpaperService service) {
        // An inner Engine must be created through its outer WallpaperService instance, hence the
        // qualified super call.
        service.super();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            startLoop();
        } else {
            stopLoop();
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        stopLoop();
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onDestroy() {
        stopLoop();
        super.onDestroy();
    }

    public final void startLoop() {
        // Guards against starting a second frame chain when visibility is reported true twice.
        if (running) return;
        running = true;
        handler.post(frame);
    }

    public final void stopLoop() {
        running = false;
        // removeCallbacks drops a frame already queued, so the loop ends at once rather than after
        // one more frame.
        handler.removeCallbacks(frame);
    }
}
