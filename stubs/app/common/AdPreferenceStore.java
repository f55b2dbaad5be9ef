// Stand-in for the Google Mobile Ads SDK's shared-preference manager (not served), under the name
// DelayedAnimRunnable kind 8 uses: the "admob" preferences it loads on a background thread. Fields
// hold the SDK's defaults until the load reads the stored values.
package app.common;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.xd;

import java.util.Collections;
import java.util.Set;

import org.json.JSONObject;

public class AdPreferenceStore {
    public final Object lock = new Object();
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public boolean loaded;

    public boolean useHttps = false;
    public boolean contentUrlOptedOut = true;
    public String contentUrlHashes = "";
    public boolean gadIdless = false;
    public boolean contentVerticalOptedOut = true;
    public String contentVerticalHashes = "";
    public int versionCode = -1;
    public xd appSettings = new xd("", 0L);
    public long appLastBackgroundTimeMs = 0L;
    public int requestInSessionCount = -1;
    public long firstAdRequestTimeMs = 0L;
    public Set<String> neverPoolSlots = Collections.emptySet();
    public String displayCutout = "";
    public int appMeasurementNpa = -1;
    public int sdAppMeasureNpa = -1;
    public long sdAppMeasureNpaTimestamp = 0L;
    public String inspectorInfo = "";
    public boolean linkedDevice = false;
    public String linkedAdUnit = "";
    public String inspectorUiStorage = "{}";
    public String tcString = "";
    public int consentForCookies = -1;
    public JSONObject nativeAdvancedSettings = new JSONObject();

    /** Marks the preferences loaded and wakes the threads waiting for them (called under lock). */
    public void notifyPreferencesLoaded() {
        loaded = true;
        lock.notifyAll();
    }
}
