/*
 * Downloads an image from a URL into a fixed file in the app cache on a background thread, showing
 * percent progress on the fragment's progress view. It then decodes that file and hands the bitmap
 * to SetWallpaperTask. The UI steps run on the main thread in AsyncTask order: onPreExecute hides
 * the content, onProgressUpdate moves the bar, and onPostExecute restores the content and checks
 * the cached file. That file is the only way the background step reports success.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.AppUiHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import zennotec.launcher.orbitui.R;

// ══════════════════════════════════════════════════════════════
// DOWNLOAD WALLPAPER TASK
// ══════════════════════════════════════════════════════════════
public final class DownloadWallpaperTask extends AsyncTask<String, Integer, Void> {
    /**
     * This is the source address. doInBackground reads this field and ignores its own arguments.
     */
    public final String url;
    public final StaticWallpaperFragment fragment;

    public DownloadWallpaperTask(StaticWallpaperFragment staticWallpaperFragment, String str) {
        this.fragment = staticWallpaperFragment;
        this.url = str;
    }

    /**
     * Writes to the same cache file each time, so a new download replaces the last one. Errors are
     * logged and the cache file is removed, and onPostExecute then checks the file.
     */
    public final void downloadImage() {
        try {
            URL downloadUrl = new URL(url);
            URLConnection connection = downloadUrl.openConnection();
            connection.connect();
            // getContentLength returns -1 when the server gives no length. No progress is then
            // published, but the copy still runs to the end.
            int fileLength = connection.getContentLength();
            File cacheFile = new File(fragment.context.getCacheDir(), "/orbit_wallpaper.jpeg");
            try (InputStream input = new BufferedInputStream(downloadUrl.openStream());
                 OutputStream output = new FileOutputStream(cacheFile)) {

                byte[] buffer = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    total += count;
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(buffer, 0, count);
                }
                output.flush();
            }

        } catch (Exception e) {
            Log.e("DownloadBitmap", "Error: " + e.getMessage());
            if (fragment.context != null) {
                new File(fragment.context.getCacheDir(), "/orbit_wallpaper.jpeg").delete();
            }
        }
    }

    @Override
    public final Void doInBackground(String... strings) {
        downloadImage();
        return null;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Without the progress view nothing here runs, so the content is neither reset nor faded
        // out.
        if (fragment.downloadProgressView != null) {
            fragment.downloadProgressView.setProgress(0);
            fragment.downloadProgressView.setVisibility(View.VISIBLE);
            fragment.containerBox.animate().withEndAction(new ActionRunnable(0, this)).alpha(0);
        }
    }

    @Override
    public final void onProgressUpdate(final Integer... values) {
        super.onProgressUpdate(values);
        if (fragment.context != null && fragment.downloadProgressView != null) {
            fragment.downloadProgressView.setProgress(values[0]);
        }
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        // All UI work, including the wallpaper step, is skipped when the fragment was detached
        // while the download ran.
        if (fragment.isAdded() && fragment.getContext() != null) {

            fragment.containerBox.setVisibility(View.VISIBLE);
            fragment.downloadProgressView.setVisibility(View.GONE);
            fragment.containerBox.animate().alpha(1f);

            AppUiHelper.setWallpaperOrBack(fragment.context, true);

            fragment.singleTap = true;
            
            File cacheFile = new File(fragment.context.getCacheDir(), "/orbit_wallpaper.jpeg");
            // An absent or zero-length file is treated as a failed download and shows the storage
            // message. A file that exists but that BitmapFactory cannot decode shows the
            // download-failed message instead.
            if (cacheFile.exists() && cacheFile.canRead() && cacheFile.length() > 0) {
                Bitmap b = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                if (b != null) {
                    new SetWallpaperTask(fragment, b).execute();
                } else {
                    Toast.makeText(fragment.context, R.string.wallpaper_download_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.context, R.string.storage_permission_needed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
