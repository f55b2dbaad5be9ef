/*
 * Plays a muted video on the wallpaper surface, from a path found in a config file or preferences.
 * onSurfaceCreated builds a new MediaPlayer and prepares it asynchronously. MediaPreparedListener
 * then sets prepared and starts playback if the engine is visible or a start was pending, and
 * onVisibilityChanged starts or pauses playback after that. Each start seeks to the beginning and
 * schedules restartRunnable five seconds later on the main handler. Two broadcast receivers
 * registered in onCreate change the volume or rebuild the player, and onDestroy unregisters both
 * and clears the handler.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import actions.ScaleResetAction;

public final class LiveWallEngine extends WallpaperService.Engine {
    /**
     * Delay after each playback start before restartRunnable runs.
     */
    private static final long RESTART_DELAY_MS = 5_000;
    public BroadcastReceiver wallpaperReceiver;
    private BroadcastReceiver surfaceReceiver;
    public final LiveWallService service;
    public MediaPlayer player;
    /**
     * True only after the current player has finished preparing. It is reset whenever a player is
     * built or released.
     */
    public boolean prepared = false;
    /**
     * Remembers that playback was requested before the player was prepared, so
     * MediaPreparedListener starts it.
     */
    public boolean pendingPlay = false;
    /**
     * Main-thread handler that carries restartRunnable. Clearing its queue on surface changes and
     * on destroy drops any pending restart.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String videoPath;
    /**
     * Posted by startPlayback and removed when the wallpaper is hidden. It is built with this
     * engine.
     */
    public final ScaleResetAction restartRunnable=new ScaleResetAction(28,this);

    public LiveWallEngine(LiveWallService service) {
        // An inner-class engine needs its outer service instance, hence service.super() before the
        // field is stored.
        service.super();
        this.service = service;
    }


    @Override
    public void onCreate(@NonNull SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);

        IntentFilter videofilter = new IntentFilter("com.example.livewallpaper");
        // On API 33 and up a runtime receiver must declare its export state, so
        // RECEIVER_NOT_EXPORTED is passed; older versions use the two-argument call. The mode
        // argument only picks between VolumeActionReceiver branches that behave the same.
        if (Build.VERSION.SDK_INT >= 33) {
            wallpaperReceiver = new VolumeActionReceiver(this, 0);
            service.registerReceiver(wallpaperReceiver, videofilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            wallpaperReceiver = new VolumeActionReceiver(this, 1);
            service.registerReceiver(wallpaperReceiver, videofilter);
        }

        // Broadcasts with this action re-run onSurfaceCreated on the holder captured here, which
        // reloads the video path and rebuilds the player.
        IntentFilter refreshFilter = new IntentFilter("wallpaper_refresh");
        // This receiver is unregistered in onDestroy, like wallpaperReceiver.
        surfaceReceiver = new WallpaperEventReceiver(this, surfaceHolder);

        if (Build.VERSION.SDK_INT >= 33) {
            service.registerReceiver(surfaceReceiver, refreshFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            service.registerReceiver(surfaceReceiver, refreshFilter);
        }
    }

    @Override
    public void onDestroy() {
        if (wallpaperReceiver != null) {
            service.unregisterReceiver(wallpaperReceiver);
        }
        if (surfaceReceiver != null) {
            service.unregisterReceiver(surfaceReceiver);
            surfaceReceiver = null;
        }
        // Clearing the handler queue keeps a pending restart from running after the engine is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onSurfaceCreated(@NonNull SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        Log.d("LiveWallService", "onSurfaceCreated");

        String filePath = null;
        // 1️⃣ Try internal files directory first
        File file = new File(service.getApplicationContext().getFilesDir(), "orbit_live_config.txt");
        if (file.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                StringBuilder text = new StringBuilder();
                String line;

                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, so a path split across lines is read as
                    // one string.
                    text.append(line);
                }

                reader.close();
                if (text.length() > 0) {
                    filePath = text.toString(); // ✅ use config path
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

// 2️⃣ Fallback to SharedPreferences or cache
        if (filePath == null || filePath.isEmpty()) {
            SharedPreferences sp = service.getApplicationContext().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
            // The default is orbit_live.mp4 in the service's cache directory, used when no
            // live_path preference is stored.
            filePath = sp.getString("live_path", service.getCacheDir() + "/orbit_live.mp4");
        }

// 3️⃣ Use final path
        videoPath = filePath;
        prepared = false;
        pendingPlay = false;
        // State is reset and pending restarts are cancelled before the old player is released, so
        // nothing refers to it afterwards.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            // stop can throw IllegalStateException when the old player never reached a prepared or
            // started state. The exception is ignored so release still runs.
            try { player.stop(); } catch (Exception ignored) {}
            player.release();
        }

        player = new MediaPlayer();
        player.setSurface(holder.getSurface());
        try {
            Uri uri = Uri.parse(videoPath);
            // Only IOException is caught. If setDataSource fails, the player stays unprepared and
            // plays nothing until the next rebuild.
            player.setDataSource(String.valueOf(uri));
            player.setLooping(false);
            // Volume starts at zero until a broadcast handled by VolumeActionReceiver changes it.
            player.setVolume(0.0f, 0.0f);
            player.setOnPreparedListener(new MediaPreparedListener(0, this));
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceDestroyed(@NonNull SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        Log.d("LiveWallService", "onSurfaceDestroyed");
        // The player is released and nulled when the surface goes away. onVisibilityChanged then
        // only records pendingPlay.
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        pendingPlay = false;
        if (player != null) {
            try { player.stop(); } catch (Exception ignored) {}
            player.release();
            player = null;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        Log.d("LiveWallService", "onVisibilityChanged: " + visible);
        // With no player, visibility is only remembered. onSurfaceCreated resets pendingPlay, so
        // after a rebuild the prepared listener relies on isVisible.
        if (player == null) {
            pendingPlay = visible;
            return;
        }

        if (visible) {
            if (prepared) {
                pendingPlay = false;
                startPlayback();
            } else {
                pendingPlay = true;
            }
        } else {
            pendingPlay = false;
            // Hiding cancels the scheduled restart and pauses only a player that is playing, since
            // pause in other states may throw.
            handler.removeCallbacks(restartRunnable);
            if (player.isPlaying()) {
                try {
                    player.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts the prepared player from the beginning. It returns quietly when there is no player or
     * it is not yet prepared.
     */
    public void startPlayback() {
        if (player == null || !prepared) return;

        try {
            // Seeking to 0 makes every start, including each return to visibility, replay from the
            // beginning.
            player.seekTo(0);
        } catch (IllegalStateException e) { e.printStackTrace(); }

        // If start fails, no restart is scheduled.
        try { player.start(); } catch (IllegalStateException e) { e.printStackTrace(); return; }

        handler.removeCallbacks(restartRunnable);
        // Any earlier restart is removed first so only one is queued. With RESTART_DELAY_MS it
        // runs 5000 ms after this start.
        handler.postDelayed(restartRunnable, RESTART_DELAY_MS);
        Log.d("LiveWallService", "startWithTimeout -> playing");
    }

}
