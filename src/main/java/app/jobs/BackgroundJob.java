/*
 * Runs one of several slow jobs on an AsyncTask, chosen by the kind number given at construction,
 * with target holding the object that job reads and updates. doInBackground does the work off the
 * UI thread: installing the security provider, building an ad URL, looking up the city over HTTP,
 * loading icons, or querying contacts. onPostExecute then applies the result on the UI thread,
 * casting target to the type that kind expects. The contact job shares static lists in
 * ContactsFragment: onPreExecute clears them for kind 4, doInBackground fills them, and
 * onPostExecute copies them into MainActivity's lists.
 */
package app.jobs;

import sorting.SortComparator;

import adconfig.AdRequestConfig;

import adview.AdHost;

import logging.AppLog;

import callbacks.CallbackHolder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.DispatchRunnable;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;
import zennotec.launcher.orbitui.ui.customs.AppRecord;
import zennotec.launcher.orbitui.ui.customs.StringCallback;

import cdflynn.android.library.turn.TurnLayoutManager;

import com.google.android.gms.internal.ads.O4_2;
import com.google.android.gms.internal.ads.P4;
import com.google.android.gms.internal.ads.R7;
import com.google.android.gms.internal.measurement.N_2;


import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import dialer.ContactsAdapter;
import dialer.ContactsFragment;
import dialer.ContactsUtil;

import org.json.JSONObject;

/**
 * Params and results are raw Objects, and the result type depends on kind: an Integer for 0, a
 * String or null for 1 and 2, and null for every other kind.
 */
public final class BackgroundJob extends AsyncTask {
    /**
     * Its required type follows kind: a Context for 0, an AdHost for 1, a StringCallback for 2, a
     * ShowAllIcons for 3, and a ContactsFragment otherwise; a mismatch throws ClassCastException
     * once the job runs.
     */
    public final Object target;
    public final int kind;

    public BackgroundJob(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // The second argument is not used.
    public BackgroundJob(Context context, ProviderInstaller.ProviderInstallListener owner) {
        // Fixing kind 0 makes this job install the security provider for the given context.
        this.kind = 0;
        this.target = context;
    }

    /**
     * Reads every contact, with the user's profile first and then those with phone numbers, and
     * turns each row into an AppRecord added to recentContacts and allContacts; an exception is
     * printed and rows already read stay in the lists.
     */
    private final void loadDialerDirect(Context context) {
        try {
            Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "IS_USER_PROFILE DESC,HAS_PHONE_NUMBER DESC");
            if (cursor == null) {
                return;
            }
            int i1 = cursor.getColumnIndex("display_name");
            int i2 = cursor.getColumnIndex("photo_thumb_uri");
            int i3 = cursor.getColumnIndex("_id");
            int i4 = cursor.getColumnIndex("starred");
            int i5 = cursor.getColumnIndex("times_contacted");
            int i6 = cursor.getColumnIndex("has_phone_number");
            while (cursor.moveToNext()) {
                AppRecord cList = new AppRecord();
                // The contact _id is stored in timestamp, the display name in packageName and the
                // thumbnail URI in className.
                cList.timestamp = cursor.getLong(i3);
                if (cursor.getString(i1) == null) {
                    cList.packageName = "Unknown";
                } else {
                    cList.packageName = cursor.getString(i1);
                }
                cList.className = cursor.getString(i2);
                cursor.getInt(i4);
                cursor.getInt(i5);
                cursor.getString(i6);
                ContactsFragment.recentContacts.add(cList);
                ContactsFragment.allContacts.add(cList);
                // Each test adds to favorites on its own, so a starred contact contacted 5 times
                // passes both and is added twice.
                if (cursor.getInt(i4) == 1) ContactsFragment.favorites.add(cList);
                if (cursor.getInt(i5) > 3) ContactsFragment.favorites.add(cList);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in the background for kind 3; a load failure is printed and the post step still works
     * on whatever icons were gathered.
     */
    private final void loadDialerAppCode(String query) {
        ShowAllIcons thiz = (ShowAllIcons) target;
        try {
            thiz.loadAppfilterIcons();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    private final String loadDialerAppCodeDone(String result) {
        ShowAllIcons thiz = (ShowAllIcons) target;
        // Removes duplicates, then sorts the icon list
        TreeSet iconPack = new TreeSet(new SortComparator(8));
        iconPack.addAll(thiz.icons);
        thiz.icons.clear();
        thiz.icons.addAll(iconPack);
        Collections.sort(thiz.icons, new SortComparator(9));
        thiz.statusText.setVisibility(View.VISIBLE);
        // For example, 120 unique icons show "120 Icons Found".
        thiz.statusText.setText(thiz.icons.size() + " Icons Found");
        thiz.adapter.notifyDataSetChanged();
        thiz.recyclerView.setVisibility(View.VISIBLE);
        thiz.progressBar.setVisibility(View.GONE);
        return null;
    }

    /**
     * UI-thread step for the contact job: it publishes the lists filled in the background and
     * rebuilds the list view around them.
     */
    private final String loadDialerResult(String result) {
        MainActivity.allContactsList.clear();
        MainActivity.allContactsList.addAll(ContactsFragment.recentContacts);
        MainActivity.speedContactList.clear();
        MainActivity.speedContactList.addAll(ContactsFragment.favorites);
        ContactsFragment thiz = (ContactsFragment) target;
        // The refresh and the empty-view change only happen while the fragment is still attached
        // and has a context.
        if (thiz.context != null && thiz.isAdded()) {
            ContactsUtil.refresh(thiz.context);
            thiz.emptyView.setVisibility(View.GONE);
        }
        ArrayList localContacts = ContactsFragment.allContacts;
        if (localContacts != null)
            Collections.sort(localContacts, new SortComparator(10));
        thiz.adapter = new ContactsAdapter(thiz, thiz.context, localContacts);
        thiz.listView.setAdapter(thiz.adapter);
        // Lays the list out along a turn anchored at the end edge.
        TurnLayoutManager layoutManager = new TurnLayoutManager(Gravity.END, 650, 0);
        thiz.listView.setLayoutManager(layoutManager);
        thiz.listView.setIndexTextSize(9);
        thiz.listView.setIndexBarVisibility(false);
        thiz.listView.setIndexBarTransparentValue(0);

        // Posts DispatchRunnable 17 with this job after a 300 ms delay.
        new Handler().postDelayed(new DispatchRunnable(17, this), 300);
        return null;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        switch (kind) {
            case 0:
                try {
                    // The result is 0 on success and otherwise the Play services error code, so
                    // onPostExecute can unbox it without a null check.
                    ProviderInstaller.installIfNeeded((Context) target);
                } catch (GooglePlayServicesRepairableException e) {
                    return e.getConnectionStatusCode();
                } catch (GooglePlayServicesNotAvailableException e) {
                    return e.errorCode;
                }
                return 0;
            case 1: {
                AdHost host = (AdHost) target;
                try {
                    // Waits at most 1000 ms; on interruption, failure or timeout, adInfo keeps its
                    // earlier value and the step below is skipped when that is null.
                    host.adInfo = (O4_2) host.adInfoFuture.get(1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException e) {
                    AppLog.error("", e);
                } catch (TimeoutException e) {
                    AppLog.error("", e);
                }
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https://").appendEncodedPath((String) R7.d.p());
                AdRequestConfig config = host.requestConfig;
                builder.appendQueryParameter("query", (String) config.query);
                builder.appendQueryParameter("pubId", (String) config.publisherId);
                builder.appendQueryParameter("mappver", (String) config.appVersion);
                TreeMap params = (TreeMap) config.extraParams;
                // TreeMap keys iterate in sorted order, so the extra parameters follow query,
                // pubId and mappver in key order.
                for (String key : (Set<String>) params.keySet()) {
                    builder.appendQueryParameter(key, (String) params.get(key));
                }
                Uri uri = builder.build();
                O4_2 adInfo = host.adInfo;
                if (adInfo != null) {
                    try {
                        uri = O4_2.d(uri, adInfo.b.c(host.context));
                    } catch (P4 e) {
                        AppLog.error("Unable to process ad data", e);
                    }
                }
                // The returned string is what onPostExecute loads into the WebView.
                return N_2.i(host.getBaseUrl(), "#", uri.getEncodedQuery());
            }
            case 2: {
                // Tries each lookup service in turn until one returns a city
                String city = fetchCity(System.getProperty("orbit.iplookup.ipapi_url", "https://ipapi.co/json/"));
                if (city == null) {
                    city = fetchCity(System.getProperty("orbit.iplookup.ip_api_url", "http://ip-api.com/json"));
                }
                if (city == null) {
                    city = fetchCity(System.getProperty("orbit.iplookup.geolocation_db_url", "https://geolocation-db.com/json/"));
                }
                if (city == null) {
                    city = fetchCity(System.getProperty("orbit.iplookup.ipinfo_url", "https://ipinfo.io/json"));
                }
                // All four services gave no usable city.
                if (city == null) {
                    return null;
                }
                // Decomposes accented letters and drops the combining marks, so "Zürich" becomes
                // "Zurich".
                return Normalizer.normalize(city, Normalizer.Form.NFD)
                        .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
            }
            case 3:
                loadDialerAppCode(null);
                break;
            default:
                loadDialerDirect(((ContactsFragment) target).context);
                break;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object o) {
        switch (kind) {
            case 0:
                // Both branches complete sslReady, so anything waiting on it proceeds whether or
                // not the install worked; trySetResult leaves an already-completed task alone.
                if (((Integer) o).intValue() != 0) {
                    GoogleApiAvailabilityLight.getInstance().getErrorResolutionIntent((Context) target, (Integer) o, "pi");
                    Log.d("FirebaseFunctions", "Failed to update ssl context");
                    CallbackHolder.sslReady.trySetResult(null);
                } else {
                    CallbackHolder.sslReady.trySetResult(null);
                }
                break;
            case 1: {
                WebView webView = ((AdHost) target).webView;
                // The page is only loaded when the host has a WebView and the background step
                // produced a URL.
                if (webView != null && o != null) {
                    webView.loadUrl((String) o);
                }
                break;
            }
            case 2:
                // A null result means no service returned a city, and the callback is not called.
                if (o != null)
                    ((StringCallback) target).onLoaded(Normalizer.normalize((String) o, Normalizer.Form.NFD)
                            .replaceAll("\\p{InCombiningDiacriticalMarks}+", ""));
                break;
            case 3:
                loadDialerAppCodeDone((String) o);
                break;
            default:
                loadDialerResult((String) o);
                break;
        }
    }

    /**
     * Kind 4 empties the shared contact lists before the background query refills them, so a rerun
     * does not duplicate entries; other kinds that also load contacts do not clear them.
     */
    private final void onPreExecute(int kind) {
        switch (kind) {
            case 3:
                break;
            case 4:
                ContactsFragment.allContacts.clear();
                ContactsFragment.recentContacts.clear();
                ContactsFragment.favorites.clear();
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    /**
     * Kinds 3 and 4 ignore progress, and every other kind falls back to the default handling.
     */
    private final void onProgressUpdate(Object[] values, int kind) {
        switch (kind) {
            case 3:
                break;
            case 4:
                break;
            default:
                super.onProgressUpdate(values);
                break;
        }
    }

    @Override
    public void onPreExecute() {
        onPreExecute(kind);
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        onProgressUpdate(values, kind);
    }

    /**
     * Sends a GET request with 5-second connect and read timeouts and returns the "city" field
     * only for an HTTP 200 reply with a non-blank value; any other status, bad JSON or network
     * error is logged and yields null.
     */
    public static String fetchCity(String apiUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(apiUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");

            if (conn.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                reader.close();

                JSONObject obj = new JSONObject(sb.toString());
                // A missing key gives the null fallback, and a value such as "  " is rejected on
                // the next line.
                String city = obj.optString("city", null);
                return city != null && !city.trim().isEmpty() ? city : null;
            }
        } catch (Exception e) {
            Log.e("IpLocationFetcher", "Failed: " + apiUrl + " " + e.getMessage());
        }
        return null;
    }

    @SuppressWarnings("unused")
    private void noop() {
    }
}
