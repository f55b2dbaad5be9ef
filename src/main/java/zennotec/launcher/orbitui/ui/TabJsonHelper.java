/*
 * Gathers several callbacks on one object. updateIndicator and getTabRect move a TabLayout
 * indicator between two tabs. decodeJson and encodeJson convert between org.json values and plain
 * maps, lists and scalars, wrapping Long in a typed object so all 64 bits survive as a string.
 * onComplete logs the outcome of a token fetch, and zza, zzb and selectModule choose between local
 * and remote versions of a dynamically loaded module.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.internal.ViewUtils;
import callbacks.ActionCallback;
import components.Component;
import androidx.core.util.Consumer;
import androidx.viewpager2.widget.ViewPager2;
import listeners.ResultListener;
import profile.InstallCallback;
import reflect.LibraryAccess;
import strings.Interpolator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabJsonHelper implements OnCompleteListener, ActionCallback, Consumer, ResultListener, DynamiteModule.VersionPolicy.IVersions, DynamiteModule.VersionPolicy, InstallCallback, Component, ViewPager2.PageTransformer {

    /**
     * accept, onResult and onAction ignore their input and do nothing.
     */
    @Override
    public void accept(Object value) {
    }

    @Override
    public void onResult(int cacheType, Serializable disposer) {
    }

    /**
     * endX is the lerp fraction: for a start tab spanning 0 to 100 and a target spanning 200 to
     * 300, 0.5 gives an indicator from 100 to 200, with top and bottom left as they are. Rect
     * edges are truncated to int before interpolating.
     */
    public void updateIndicator(TabLayout tabLayout, View startTitle, View tabView, float endX, Drawable indicator) {
        RectF getTabRect = TabJsonHelper.getTabRect(tabLayout, startTitle);
        RectF getTabRect2 = TabJsonHelper.getTabRect(tabLayout, tabView);
        indicator.setBounds(AnimationUtils.lerp((int) getTabRect.left, (int) getTabRect2.left, endX), indicator.getBounds().top, AnimationUtils.lerp((int) getTabRect.right, (int) getTabRect2.right, endX), indicator.getBounds().bottom);
    }

    public static RectF getTabRect(TabLayout tabLayout, View tabView) {
        // A missing tab yields an empty rect at the origin, so the indicator interpolates toward
        // or from x 0.
        if (tabView == null) {
            return new RectF();
        }
        // When the indicator is not full width, it hugs the tab content centred in the tab, at
        // least 24 dp wide.
        if (!tabLayout.isTabIndicatorFullWidth() && (tabView instanceof TabLayout.TabView)) {
            // Content size is read through reflection on TabLayout.TabView, and the cast to
            // Integer assumes both calls return a value.
            int contentWidth = (Integer) LibraryAccess.call("com.google.android.material.tabs.TabLayout$TabView", "getContentWidth", tabView, new Class<?>[0]);
            int contentHeight = (Integer) LibraryAccess.call("com.google.android.material.tabs.TabLayout$TabView", "getContentHeight", tabView, new Class<?>[0]);
            int minWidth = (int) ViewUtils.dpToPx(((TabLayout.TabView) tabView).getContext(), 24);
            if (contentWidth < minWidth) {
                contentWidth = minWidth;
            }
            // left and top here hold the tab's centre; with the tab from 100 to 300 and content 40
            // wide at density 2, the 48 minimum wins and the rect spans 176 to 224.
            int left = (((TabLayout.TabView) tabView).getLeft() + ((TabLayout.TabView) tabView).getRight()) / 2;
            int top = (((TabLayout.TabView) tabView).getTop() + ((TabLayout.TabView) tabView).getBottom()) / 2;
            int i2 = contentWidth / 2;
            return new RectF(left - i2, top - (contentHeight / 2), i2 + left, (top + (contentHeight / 2)));
        }
        // Full-width indicators, and views that are not TabViews, use the whole view bounds.
        return new RectF(tabView.getLeft(), tabView.getTop(), tabView.getRight(), tabView.getBottom());
    }

    public static Object decodeJson(Object obj) {
        String optString;
        // Scalars of any Number type pass through unchanged.
        if (obj instanceof Number) {
            return obj;
        }
        if (obj instanceof String) {
            return obj;
        }
        boolean z = obj instanceof Boolean;
        if (z) {
            return obj;
        }
        if (obj instanceof JSONObject) {
            JSONObject jSONObject = (JSONObject) obj;
            // An @type of Int64Value or UInt64Value turns value into a Long, so value 42 gives
            // 42L; UInt64 values above Long.MAX_VALUE fail to parse and throw
            // IllegalArgumentException.
            if (jSONObject.has("@type")) {
                String optString2 = jSONObject.optString("@type");
                optString = jSONObject.optString("value");
                if ("type.googleapis.com/google.protobuf.Int64Value".equals(optString2)) {
                    try {
                        return Long.valueOf(Long.parseLong(optString));
                    } catch (NumberFormatException e2) {
                        throw new IllegalArgumentException(Interpolator.concat("Invalid Long format:", optString));
                    }
                }
                if ("type.googleapis.com/google.protobuf.UInt64Value".equals(optString2)) {
                    try {
                        return Long.valueOf(Long.parseLong(optString));
                    } catch (NumberFormatException e3) {
                        throw new IllegalArgumentException(Interpolator.concat("Invalid Long format:", optString));
                    }
                }
            }
            // Any other object, including one with a different @type, becomes a HashMap with every
            // value decoded recursively; the @type entry stays as a plain string.
            HashMap hashMap = new HashMap();
            Iterator keys = jSONObject.keys();
            while (keys.hasNext()) {
                String str = (String) keys.next();
                Object opt = jSONObject.opt(str);
                Object decodeJson = TabJsonHelper.decodeJson(opt);
                hashMap.put(str, decodeJson);
            }
            return hashMap;
        }
        // Arrays become an ArrayList in index order, each element decoded recursively.
        if (obj instanceof JSONArray) {
            ArrayList arrayList = new ArrayList();
            final JSONArray jSONArray = (JSONArray) obj;
            int length = jSONArray.length();
            for (int i = 0; i < length; i = i + 1) {
                Object opt2 = jSONArray.opt(i);
                arrayList.add(TabJsonHelper.decodeJson(opt2));
            }
            return arrayList;
        }
        // JSONObject.NULL becomes null, but a Java null reaches the throw below, since it matches
        // no instanceof test.
        if (obj == JSONObject.NULL) {
            return null;
        }
        throw new IllegalArgumentException("Object cannot be decoded from JSON: " + obj);
    }

    public static Object encodeJson(Object obj) {
        if (obj != null) {
            // Both Java null and JSONObject.NULL encode to JSONObject.NULL.
            if (obj != JSONObject.NULL) {
                // Long is tested before Number so it is wrapped as an Int64Value object whose
                // value is a decimal string, so 42L becomes an object with value "42"; Integer,
                // Double and other numbers pass through.
                if (obj instanceof Long) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("@type", "type.googleapis.com/google.protobuf.Int64Value");
                        jSONObject.put("value", String.valueOf(((Number) obj).longValue()));
                        return jSONObject;
                    } catch (JSONException e2) {
                        throw new RuntimeException("Error encoding Long.", e2);
                    }
                }
                if (obj instanceof Number) {
                    return obj;
                }
                if (obj instanceof String) {
                    return obj;
                }
                if (obj instanceof Boolean) {
                    return obj;
                }
                // Existing JSONObject and JSONArray values are returned as they are, without
                // re-encoding their contents.
                if (obj instanceof JSONObject) {
                    return obj;
                }
                if (obj instanceof JSONArray) {
                    return obj;
                }
                // Map keys must be Strings; a null key or any other key type throws. Values are
                // encoded recursively.
                if (obj instanceof Map) {
                    JSONObject jSONObject2 = new JSONObject();
                    Map map = (Map) obj;
                    Iterator keyIterator = map.keySet().iterator();
                    while (true) {
                        if (!keyIterator.hasNext()) {
                            return jSONObject2;
                        }
                        Object next = keyIterator.next();
                        if (!(next instanceof String)) {
                            throw new IllegalArgumentException("Object keys must be strings.");
                        }
                        Object encodeJson = TabJsonHelper.encodeJson(map.get(next));
                        try {
                            jSONObject2.put((String) next, encodeJson);
                        } catch (JSONException e3) {
                            throw new RuntimeException(e3);
                        }
                    }
                } else {
                    // Lists become a JSONArray in iteration order, each element encoded
                    // recursively.
                    if (obj instanceof List) {
                        JSONArray jSONArray = new JSONArray();
                        Iterator it = ((Iterable) obj).iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                return jSONArray;
                            }
                            Object next = it.next();
                            Object encodeJson2 = TabJsonHelper.encodeJson(next);
                            jSONArray.put(encodeJson2);
                        }
                    }
                    if (obj instanceof JSONObject) {
                        JSONObject jSONObject3 = new JSONObject();
                        JSONObject jSONObject4 = (JSONObject) obj;
                        Iterator keys = jSONObject4.keys();
                        while (true) {
                            if (!keys.hasNext()) {
                                return jSONObject3;
                            }
                            String str4 = (String) keys.next();
                            if (str4 == null) {
                                throw new IllegalArgumentException("Object keys cannot be null.");
                            }
                            Object opt = jSONObject4.opt(str4);
                            Object encodeJson3 = TabJsonHelper.encodeJson(opt);
                            try {
                                jSONObject3.put(str4, encodeJson3);
                            } catch (JSONException e4) {
                                throw new RuntimeException(e4);
                            }
                        }
                    } else if (obj instanceof JSONArray) {
                        JSONArray jSONArray2 = new JSONArray();
                        JSONArray jSONArray3 = (JSONArray) obj;
                        int length = jSONArray3.length();
                        for (int i = 0; i < length; i = i + 1) {
                            Object opt2 = jSONArray3.opt(i);
                            Object encodeJson4 = TabJsonHelper.encodeJson(opt2);
                            jSONArray2.put(encodeJson4);
                        }
                        return jSONArray2;
                    } else {
                        // Sets, Java arrays and any other types are rejected.
                        throw new IllegalArgumentException("Object cannot be encoded in JSON: " + obj);
                    }
                }
            }
        }
        return JSONObject.NULL;
    }
    @Override
    public void onComplete(Task task) {
        // Failures are logged with their exception; on success only whether a token arrived is
        // logged, never the token itself.
        if (!task.isSuccessful()) {
            Log.w("FCM_TOKEN", "Fetching FCM registration token failed", task.getException());
            return;
        }
        String str = (String) task.getResult();
        Log.d("FCM_TOKEN", str != null ? "Token received" : "Token is null");
    }
    @Override
    public void onAction() {
    }

    // The home pager's pages slide as ViewPager2 lays them out; like the callbacks above, this
    // adds nothing to them.
    @Override
    public void transformPage(View page, float position) {
    }

    /**
     * Reports DynamiteModule's local version for the module name.
     */
    @Override
    public int zza(Context context, String str) {
        return DynamiteModule.getLocalVersion(context, str);
    }

    /**
     * Reports the remote version; the flag is passed straight to DynamiteModule.
     */
    @Override
    public int zzb(Context context, String str, boolean z) {
        return DynamiteModule.zza(context, str, z);
    }

    @Override
    public DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String str, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
        DynamiteModule.VersionPolicy.SelectionResult selection = new DynamiteModule.VersionPolicy.SelectionResult();
        // The remote lookup gets true only when no local version exists.
        selection.localVersion = versions.zza(context, str);
        if (selection.localVersion != 0) {
            selection.remoteVersion = versions.zzb(context, str, false);
        } else {
            selection.remoteVersion = versions.zzb(context, str, true);
        }
        int localVersion = selection.localVersion;
        int remoteVersion = selection.remoteVersion;
        int choice = 0;
        // -1 picks the local module, 1 the remote one, 0 means neither is available
        if (localVersion != 0 || remoteVersion != 0) {
            choice = localVersion >= remoteVersion ? -1 : 1;
        }
        selection.selection = choice;
        return selection;
    }
}
