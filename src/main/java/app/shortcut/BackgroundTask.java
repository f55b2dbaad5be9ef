/*
 * Packs an integer selector and four untyped slots into a Runnable; run() casts the slots to
 * whatever the selected branch expects, so callers must place objects in matching positions or a
 * ClassCastException is thrown. Kind 0 hands a transport event to a scheduler, 1 writes a crash
 * report's user id, map and list to session files, 2 builds a ringed icon while a view's tag still
 * matches, 3 stores a loaded interstitial and shows it or runs a continuation, 4 applies a live
 * wallpaper, and any other kind loads a shortcut icon and posts it to the main looper.
 */
package app.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.BillingActionTask;
import zennotec.launcher.orbitui.ui.ImageTagUpdater;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import common.StreamUtils;
import crashdata.CrashReportData;
import app.home.DispatchRunnable;
import app.home.HomeFragment;
import app.icons.IconRenderer;
import metadata.JsonMetadata;
import metadata.MetadataFileStore;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.material.imageview.ShapeableImageView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import org.json.JSONObject;

// Runs one of several background jobs, selected by kind.
public final class BackgroundTask implements Runnable {

    /**
     * Any value outside 0 to 4 reaches the default branch, so the shortcut-icon job needs no
     * specific number.
     */
    public final int kind;

    /**
     * Meaning depends on kind; for kind 1, first is the CrashReportData, second the session id,
     * third the map and fourth the list.
     */
    public final java.lang.Object first;
    public final java.lang.Object second;
    public final java.lang.Object third;
    public final java.lang.Object fourth;

    public BackgroundTask(java.lang.Object first, java.lang.Object second, java.lang.Object third, java.lang.Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                TransportContext destination = (TransportContext) second;
                TransportScheduleCallback callback = (TransportScheduleCallback) third;
                EventInternal event = (EventInternal) fourth;
                DefaultScheduler scheduler = (DefaultScheduler) first;
                // The scheduler looks up the backend named by the destination, lets it rewrite the
                // event, stores the rewritten copy under its guard and tells the callback exactly
                // once; an unregistered backend is reported to the callback as an exception.
                scheduler.schedule(destination, event, callback);
                return;
            }
            case 1: {
                CrashReportData crashReportData = (CrashReportData) first;
                // Only the reference is read and the mark is ignored; when it is null the
                // user-data file is skipped, yet the map and list below are still written.
                String str = (String) ((AtomicMarkableReference) crashReportData.userId).getReference();
                String sessionId = (String) second;
                MetadataFileStore metadataFileStore = crashReportData.metadataFileStore;
                if (str != null) {
                    String userId = (String) ((AtomicMarkableReference) crashReportData.userId).getReference();
                    File userDataFile = metadataFileStore.fileStore.sessionFile(sessionId, "user-data");
                    BufferedWriter bufferedWriter = null;
                    String str2 = "Failed to close user metadata file.";
                    try {
                        // A user id of "abc" yields the text {"userId":"abc"}, which becomes the
                        // whole file content.
                        JSONObject object = new JsonMetadata();
                        object.put("userId", userId);
                        String json = object.toString();
                        // A FileOutputStream opened this way truncates an existing file, so each
                        // run replaces earlier user data instead of appending to it.
                        bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(userDataFile), MetadataFileStore.CHARSET));
                        bufferedWriter.write(json);
                        bufferedWriter.flush();
                    } catch (Exception e) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e);
                    } finally {
                        // Runs even when the writer was never created, in which case null is
                        // passed.
                        StreamUtils.closeOrLog(bufferedWriter, str2);
                    }
                }
                Map map = (Map) third;
                // An empty map or list makes no write call at all.
                if (!map.isEmpty()) {
                    metadataFileStore.writeMap(sessionId, map, false);
                }
                List list = (List) fourth;
                if (!list.isEmpty()) {
                    metadataFileStore.writeList(sessionId, list);
                }
                return;
            }
            case 2:
                String tag = (String) first;
                ImageView imageView = (ImageView) second;
                // The icon is built only while the view's tag still equals first; a view that has
                // been retagged in the meantime is left untouched.
                if (tag.equals(imageView.getTag())) {
                    try {
                        // The ring colour comes from the COLOR_2 preference, falling back to the
                        // parsed default colour when that key is unset.
                        java.lang.Object obj2 = (LayerDrawable) IconRenderer.createRingedAppIcon(MainActivity.getSharedPreferences((Context) third).getInt("COLOR_2", Color.parseColor(AppUiHelper.defaultColor2)), (Context) third, (String) fourth);
                        // The finished drawable is applied through imageView.post, with the tag,
                        // the context and whether the view is a ShapeableImageView passed along.
                        imageView.post(new ImageTagUpdater(tag, imageView, (LayerDrawable) obj2, imageView instanceof ShapeableImageView, (Context) third));
                        return;
                    } catch (PackageManager.NameNotFoundException unused) {
                        return;
                    }
                }
                return;
            case 3:
                // The ad and unit id are stored and the loading flag is cleared before the
                // activity is checked, so they are kept even when the ad is not shown now.
                InterstitialAdHelper.interstitialAd = (InterstitialAd) first;
                InterstitialAdHelper.loadedUnitId = (String) second;
                InterstitialAdHelper.interstitialLoading = false;
                Activity activity = (Activity) third;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    Log.w("InterstitialHelper", "⚠️ Activity destroyed before auto-show.");
                    ((Runnable) fourth).run();
                    return;
                }
                boolean hasWindowFocus = activity.hasWindowFocus();
                if (activity instanceof LifecycleOwner) {
                    // For lifecycle owners the lifecycle state replaces window focus; RESUMED is
                    // the highest Lifecycle.State, so only a resumed activity counts as
                    // foreground.
                    hasWindowFocus = ((LifecycleOwner) activity).getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0;
                }
                if (hasWindowFocus) {
                    Log.d("InterstitialHelper", "🚀 Auto-showing ad after load...");
                    InterstitialAdHelper.showLoadedInterstitial(activity, (Runnable) fourth);
                    return;
                }
                Log.w("InterstitialHelper", "⚠️ Activity in background. Saving ad for later.");
                ((Runnable) fourth).run();
                return;
            case 4:
                ((PremiumThemePreviewActivity) first).applyLiveWallpaperFromFile((Runnable) second, (File) third, (Runnable) fourth);
                return;
            default:
                // second is the split shortcut record and third an intent URI used as a fallback;
                // index 0 of the record is not read here.
                String[] split = (String[]) second;
                String str3 = (String) third;
                ShapeableImageView shapeableImageView = (ShapeableImageView) fourth;
                HomeFragment homeFragment = (HomeFragment) first;
                // Checked before loading and again afterwards, because the fragment can detach
                // while files and icons are being read.
                if (!homeFragment.isAdded() || homeFragment.context == null) {
                    return;
                }
                try {
                    Drawable drawable = null;
                    if (split.length > 1) {
                        String str4 = split[1];
                        // A record like {x, "BITMAP", "icon.png"} decodes the app-private file
                        // icon.png; a file that does not decode leaves drawable null.
                        if (str4.equals("BITMAP") && split.length > 2) {
                            String str5 = split[2];
                            FileInputStream openFileInput = homeFragment.context.openFileInput(str5);
                            try {
                                Bitmap decodeStream = BitmapFactory.decodeStream(openFileInput);
                                if (decodeStream != null) {
                                    drawable = new BitmapDrawable(homeFragment.context.getResources(), decodeStream);
                                }
                                if (openFileInput != null) {
                                    openFileInput.close();
                                }
                            } catch (Throwable th2) {
                                if (openFileInput != null) {
                                    try {
                                        openFileInput.close();
                                    } catch (Throwable th3) {
                                        th2.addSuppressed(th3);
                                    }
                                }
                                throw th2;
                            }
                        } else if (str4.equals("RESOURCE") && split.length > 3) {
                            // A record like {x, "RESOURCE", "pkg", "pkg:drawable/icon"} loads that
                            // drawable from the named package; with a null type and package,
                            // getIdentifier needs the fully qualified name.
                            String str6 = split[2];
                            String str7 = split[3];
                            Resources resourcesForApplication = homeFragment.context.getPackageManager().getResourcesForApplication(str6);
                            int identifier = resourcesForApplication.getIdentifier(str7, null, null);
                            // An identifier of 0 means no match, so the intent fallback below is
                            // tried.
                            if (identifier != 0) {
                                drawable = resourcesForApplication.getDrawable(identifier);
                            }
                        }
                    }
                    // When no source gave a drawable, the icon of the activity the intent URI
                    // resolves to is used; if nothing resolves, drawable stays null and null is
                    // posted.
                    if (drawable == null) {
                        Intent parseUri = Intent.parseUri(str3, 0);
                        PackageManager packageManager = homeFragment.context.getPackageManager();
                        ResolveInfo resolveActivity = packageManager.resolveActivity(parseUri, 0);
                        if (resolveActivity != null) {
                            drawable = resolveActivity.loadIcon(packageManager);
                        }
                    }
                    if (!homeFragment.isAdded() || homeFragment.context == null) {
                        return;
                    }
                    // The result, possibly null, is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new BillingActionTask(homeFragment, shapeableImageView, drawable, 8));
                    return;
                } catch (Exception unused2) {
                    if (!homeFragment.isAdded() || homeFragment.context == null) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new DispatchRunnable(2, shapeableImageView));
                    return;
                }
        }
    }
}
