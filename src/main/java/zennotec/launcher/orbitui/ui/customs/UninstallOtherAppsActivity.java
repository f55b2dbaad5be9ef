/*
 * Opens the system uninstall prompt for the package named in the "package_name" extra and, when
 * that reports success, clears removed apps out of launcher state. Home slots stored as
 * "TAG//package" in home_apps_list become placeholders if their app is gone. A "reload_page" local
 * broadcast follows, then the static AllAppsFragment.appItems list drops uninstalled apps, and the
 * first RECENT_APPS entry containing the package is removed. The activity finishes after any
 * result for request 101.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import base.HostActivity;
import broadcast.LocalBroadcaster;
import app.home.AllAppsFragment;
import zennotec.launcher.orbitui.ui.customs.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class UninstallOtherAppsActivity extends HostActivity {

    public String packageName="";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }

        // Without extras no uninstall request is started and the activity stays open.
        Bundle extras = getIntent().getExtras();
        if(extras!= null){
            packageName = extras.getString("package_name");
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intent.setData(Uri.parse("package:"+packageName));
            // EXTRA_RETURN_RESULT makes the installer return RESULT_OK or a failure code, and
            // onActivityResult relies on that code.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT,true);
            startActivityForResult(intent,101);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==101){
            if(resultCode==RESULT_OK){
                PrefsHelper prefs = new PrefsHelper(this);
                ArrayList<String> HomeAppsIDs = prefs.getStringList("home_apps_list");
                // Entries without "//" are left unchanged.
                for (int i = 0; i < HomeAppsIDs.size(); i++) {
                    String TagWithID = HomeAppsIDs.get(i);
                    String[] split = (TagWithID).split("//");
                    if (split.length>1) {
                        String TagName = split[0];
                        String AppPKG = split[1];
                        boolean isTagApp = TagName.equalsIgnoreCase("TAG_APP");
                        if (isTagApp){
                            boolean Installed = AppUiHelper.isAppInstalled(UninstallOtherAppsActivity.this, AppPKG);
                            if (!Installed) {
                                // Replacing the entry instead of removing it keeps every other
                                // slot at its index.
                                HomeAppsIDs.set(i, "tag_empty@tag_empty");
                            }
                        }
                    }
                    // These two calls sit inside the loop, so the list is saved and widgets
                    // refreshed once per entry, and not at all when the list is empty.
                    prefs.putStringList("home_apps_list", HomeAppsIDs);
                    WidgetRefresher.refresh(UninstallOtherAppsActivity.this);
                }
                Log.d("sender", "Broadcasting message");
                Intent intent = new Intent("reload_page");
                LocalBroadcaster.getInstance(this).sendBroadcast(intent);

                // Every listed app is checked, not only the one just removed; removing through the
                // iterator keeps the walk valid while the list shrinks.
                if(AllAppsFragment.appItems!=null&& AllAppsFragment.appItems.size()>0){
                    Iterator<AppInfo> appsIter = AllAppsFragment.appItems.iterator();
                    while (appsIter.hasNext()){
                        AppInfo nextAppInfo = appsIter.next();
                        boolean installed = AppUiHelper.isAppInstalled(this, nextAppInfo.packageName);
                        if(!installed){
                            appsIter.remove();
                        }
                    }
                    if(AllAppsFragment.appItems!=null) {
                        if(AllAppsFragment.adapter!=null){
                            AllAppsFragment.adapter.notifyDataSetChanged();
                        }
                    }
                }

                ArrayList<String> recentsAppsPKGList = prefs.getStringList("RECENT_APPS");
                for (int i = 0; i < recentsAppsPKGList.size(); i++) {
                    String packageName1 = recentsAppsPKGList.get(i);
                    // Matching is by substring, and only the first matching entry is removed and
                    // saved before the loop stops.
                    if(packageName1.contains(packageName)) {
                        recentsAppsPKGList.remove(packageName1);
                        prefs.putStringList("RECENT_APPS", recentsAppsPKGList);
                        break;
                    }
                }
                finish();
            }else{
                finish();
            }
        }
    }
}
