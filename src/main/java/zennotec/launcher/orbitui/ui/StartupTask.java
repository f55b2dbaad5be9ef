/*
 * Runs one startup job chosen by kind; the jobs are independent and share only the context. Kind 0
 * fills the typeface cache and 1 the colour cache plus an accent colour file; 2 preloads an ad, 3
 * turns DIY mode on and shows a toast, 4 starts a background job, 5 and 6 align app-chosen locales
 * with the framework through reflection on AppCompat, and 7 restarts the main activity. Kind 8
 * starts a one-thread executor that runs kind 9, which, like any other unlisted kind, writes the
 * baseline profile on its own thread.
 */
package zennotec.launcher.orbitui.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;

import app.executor.DispatchExecutor;
import app.jobs.BackgroundJob;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.Preconditions;
import android.app.LocaleManager;
import androidx.core.os.LocaleListCompat;
import callbacks.ProviderInstallCallback;
import reflect.LibraryAccess;
import androidx.profileinstaller.ProfileInstaller;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class StartupTask implements Runnable {
    public final int kind;
    public final Context context;

    public StartupTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    public final void run() {
        Context context = this.context;
        switch (this.kind) {
            case 0:
                String str = "ibm_medium.ttf";
                try {
                    // A missing or empty preference falls back to ibm_medium.ttf; computeIfAbsent
                    // loads each font name only once, so later readers of TYPEFACE_CACHE share the
                    // same typeface.
                    String fontName = MainActivity.getSharedPreferences(context).getString(AppUiHelper.FONT_PREF_KEY, "ibm_medium.ttf");
                    if (fontName == null || fontName.isEmpty()) {
                        fontName = str;
                    }
                    ConcurrentHashMap concurrentHashMap = AppUiHelper.TYPEFACE_CACHE;
                    ContextStringFunction loader = new ContextStringFunction(context, 0);
                    concurrentHashMap.computeIfAbsent(fontName, loader);
                    return;
                } catch (Exception e) {
                    // Any failure is logged and swallowed, leaving the cache without the entry.
                    Log.w("Constants", "preloadTypeface failed", e);
                    return;
                }
            case 1:
                String str2 = "COLOR_1";
                int i;
                try {
                    SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(context);
                    int color = Color.parseColor(AppUiHelper.DEFAULT_COLOR_1);
                    i = sharedPreferences.getInt(str2, color);
                    int color2 = Color.parseColor(AppUiHelper.DEFAULT_COLOR_2);
                    int color3 = sharedPreferences.getInt("COLOR_2", color2);
                    color2 = Color.parseColor(AppUiHelper.DEFAULT_COLOR_3);
                    int color4 = sharedPreferences.getInt("COLOR_3", color2);
                    color2 = Color.parseColor(AppUiHelper.DEFAULT_COLOR_4_TEXT);
                    int color5 = sharedPreferences.getInt("COLOR_4_TEXT", color2);
                    // pulse_color defaults to COLOR_1 scaled by 0.95 with its alpha kept, so it
                    // follows COLOR_1 until a pulse_color value is stored.
                    int scaleColorKeepAlpha = AppUiHelper.scaleColorKeepAlpha(i, 0.95f);
                    scaleColorKeepAlpha = sharedPreferences.getInt("pulse_color", scaleColorKeepAlpha);
                    // Cache entries are written only after all five reads succeed; an exception
                    // during the reads returns before the file write as well.
                    ConcurrentHashMap colorCache = AppUiHelper.COLOR_CACHE;
                    colorCache.put("COLOR_1", i);
                    colorCache.put("COLOR_2", color3);
                    colorCache.put("COLOR_3", color4);
                    colorCache.put("COLOR_4_TEXT", color5);
                    colorCache.put("pulse_color", scaleColorKeepAlpha);
                } catch (Exception e2) {
                    Log.w("Constants", "preloadColors failed", e2);
                    return;
                }
                try {
                    // Mode 0 gives a private file that is overwritten each time; it holds COLOR_1
                    // as decimal text, so opaque black is written as -16777216. Write errors are
                    // ignored.
                    FileOutputStream openFileOutput = context.openFileOutput("neural_accent_color", 0);
                    str2 = String.valueOf(i);
                    openFileOutput.write(str2.getBytes(StandardCharsets.US_ASCII));
                    openFileOutput.close();
                } catch (Exception unused) {
                }
                return;
            case 2:
                InterstitialAdHelper.preloadWidgetPickerAd(context);
                return;
            case 3:
                // MainActivity.instance must already be set or this throws.
                MainActivity.instance.diyModeOnOff(context, true);
                Toast.makeText(context, context.getString(R.string.update_complete_action_required), Toast.LENGTH_SHORT).show();
                return;
            case 4:
                ProviderInstallCallback listener = new ProviderInstallCallback();
                GoogleApiAvailabilityLight availability = GoogleApiAvailabilityLight.getInstance();
                // Throws unless called on the main thread, before the job is created.
                Preconditions.checkMainThread("Must be called on the UI thread");
                BackgroundJob job = new BackgroundJob(context, listener);
                Void[] voidArr = new Void[0];
                job.execute(voidArr);
                return;
            case 5:
                int i3 = Build.VERSION.SDK_INT;
                // The locale migration runs only on API 33 and later, and only while
                // AppLocalesMetadataHolderService is not in the enabled state (1).
                if (i3 >= 33) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager packageManager2 = context.getPackageManager();
                    String str3 = "locale";
                    if (packageManager2.getComponentEnabledSetting(componentName) != 1) {
                        LocaleListCompat localeList;
                        if (i3 >= 33) {
                            Object localeManager = LibraryAccess.call("androidx.appcompat.app.AppCompatDelegate", "getLocaleManagerForApplication", null, new Class<?>[0]);
                            if (localeManager != null) {
                                LocaleList appLocales = ((LocaleManager) localeManager).getApplicationLocales();
                                localeList = LocaleListCompat.wrap(appLocales);
                            } else {
                                localeList = LocaleListCompat.getEmptyLocaleList();
                            }
                        } else {
                            localeList = (LocaleListCompat) LibraryAccess.get("androidx.appcompat.app.AppCompatDelegate", "sStoredAppLocales", null);
                            if (localeList == null) {
                                localeList = LocaleListCompat.getEmptyLocaleList();
                            }
                        }
                        // Move locales kept by the app into the framework once it handles them
                        if (localeList.isEmpty()) {
                            // Stored tags are read through AppCompat's storage helper by
                            // reflection and applied through the LocaleManager system service.
                            String storedTags = (String) LibraryAccess.call("androidx.appcompat.app.AppLocalesStorageHelper", "readLocales", null, new Class<?>[]{Context.class}, context);
                            Object systemService = context.getSystemService(str3);
                            if (systemService != null) {
                                ((LocaleManager) systemService).setApplicationLocales(LocaleList.forLanguageTags(storedTags));
                            }
                        }
                        // Enabling the service (state 1, with flag 1 so the app is not killed)
                        // marks the migration done, so later runs skip it.
                        packageManager2.setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every run, whatever the API level, so AppCompat treats the framework sync
                // as checked.
                LibraryAccess.set("androidx.appcompat.app.AppCompatDelegate", "sIsFrameworkSyncChecked", null, true);
                return;
            case 6:
                // Asks AppCompat, by reflection, to reconcile requested and stored locales for
                // this context.
                LibraryAccess.call("androidx.appcompat.app.AppCompatDelegate", "syncRequestedAndStoredLocales", null, new Class<?>[]{Context.class}, context);
                return;
            case 7:
                ThemeManager.launchMainActivityFromScratch(context);
                return;
            case 8:
                // No core threads, at most one, no keep-alive and an unbounded queue: the single
                // worker exits once idle, and the executor is not kept anywhere.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                threadPoolExecutor.execute(new StartupTask(context, 9));
                return;
            default:
                // Writes the baseline profile on this (worker) thread, without diagnostics.
                ProfileInstaller.writeProfile(context);
                return;
        }
    }
}
