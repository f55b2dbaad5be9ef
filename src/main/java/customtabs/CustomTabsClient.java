/*
 * Finds a browser package that offers the Custom Tabs service and opens sessions on it once it is
 * bound. getPackageName is used before binding. newSession registers a callback stub with the
 * bound service and wraps the service, the stub and the component in a TabsSession.
 */
package customtabs;

import remote.RemoteServiceProxy;
import remote.TabsServiceInterface;

import session.TabsSession;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class CustomTabsClient {
    public final ComponentName componentName;
    public final TabsServiceInterface service;

    public CustomTabsClient(TabsServiceInterface service, ComponentName componentName) {
        this.service = service;
        this.componentName = componentName;
    }

    public static String getPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<String> arrayList = new ArrayList<>();
        // Resolves the default handler for a plain http VIEW intent, so the candidate list holds
        // at most that one package.
        ResolveInfo resolveActivity = packageManager.resolveActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://")), 0);
        if (resolveActivity != null) {
            String str = resolveActivity.activityInfo.packageName;
            ArrayList arrayList2 = new ArrayList(arrayList.size() + 1);
            arrayList2.add(str);
            arrayList = arrayList2;
        }
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        for (String str2 : arrayList) {
            intent.setPackage(str2);
            // A candidate counts only if it also answers the Custom Tabs service action; the first
            // such package is returned.
            if (packageManager.resolveService(intent, 0) != null) {
                return str2;
            }
        }
        // From API 30, package visibility rules can hide browsers, so the miss is logged before
        // null is returned.
        if (Build.VERSION.SDK_INT >= 30) {
            Log.w("CustomTabsClient", "Unable to find any Custom Tabs packages, you may need to add a <queries> element to your manifest. See the docs for CustomTabsClient#getPackageName.");
        }
        return null;
    }

    public final TabsSession newSession(CustomTabsCallback customTabsCallback) {
        CustomTabsServiceStub customTabsServiceStub = new CustomTabsServiceStub(customTabsCallback);
        TabsServiceInterface service = this.service;
        try {
            // If registration fails or throws RemoteException, the result is null instead of a
            // session, so callers must check for null.
            if (!((RemoteServiceProxy) service).registerCallback(customTabsServiceStub)) {
                return null;
            }
        } catch (RemoteException unused) {
            return null;
        }
        return new TabsSession(service, customTabsServiceStub, this.componentName);
    }
}
