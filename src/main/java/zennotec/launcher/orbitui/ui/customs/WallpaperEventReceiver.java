/*
 * Receiver whose two modes are chosen by the constructor. Built with a LiveWallEngine and a
 * SurfaceHolder, it re-runs the engine's onSurfaceCreated on each broadcast. Built with a
 * ModelSource, it checks the intent's data. owner is cast according to mode.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;

import models.ModelSource;

public final class WallpaperEventReceiver extends BroadcastReceiver {
    public final int mode;
    public final Object owner;

    /**
     * Set only by the engine constructor; mode 1 leaves it null.
     */
    public Object surfaceHolder;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (mode) {
            case 0:
                ((LiveWallEngine)this.owner).onSurfaceCreated((SurfaceHolder)this.surfaceHolder);
                break;
            default:
                Uri data = intent.getData();
                // Only intents whose data has the scheme-specific part com.google.android.gms
                // match. Null data gives null, which does not match.
                if ("com.google.android.gms".equals((data != null) ? data.getSchemeSpecificPart() : null)) {

                    final Object server = ((ModelSource)this.owner).server;
                    throw null;
                }
                break;
        }
    }

    public WallpaperEventReceiver(final LiveWallEngine engine, final SurfaceHolder surfaceHolder) {
        this.mode = 0;
        this.owner = engine;
        this.surfaceHolder = surfaceHolder;
    }

    public WallpaperEventReceiver(final ModelSource modelSource) {
        this.mode = 1;
        this.owner = modelSource;
    }
}
