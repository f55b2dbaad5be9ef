/*
 * Runs one of three unrelated jobs, chosen by mode, with the four shared fields taking a different
 * meaning in each. Mode 0 is one datatransport upload pass. It cleans the event store under the
 * guard, then either calls logAndUpdateState when a network is connected or schedules the next
 * attempt, and it runs the completion runnable last on every path. Mode 1 reads a category's asset
 * list and appends that category and its matching installed apps to the MAIN_CAT_LIST preference
 * unless the category is already saved. It then posts a follow-up action to the fragment's
 * handler. Any other mode opens a folder dialog on a HomeFragment.
 */
package tasks;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import zennotec.launcher.orbitui.ui.AppInfo;

import com.google.android.gms.internal.measurement.N_2;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import reflect.LibraryAccess;

import java.util.ArrayList;
import java.util.Iterator;

import app.category.view.CategoryFragment;

import app.home.AllAppsFragment;
import app.home.HomeFragment;

public final class CategoryAssignTask implements Runnable {
    /**
     * Mode 0 and mode 1 have their own cases. Any other value, including the 2 set by the
     * HomeFragment constructor, runs the default case, which opens the tapped folder.
     */
    public final int mode;
    /**
     * The owner is cast to an Uploader, a CategoryFragment or a HomeFragment according to mode. In
     * mode 0, value, index and extra are the TransportContext, the attempt number and the
     * completion Runnable. In mode 1 they are the asset base name, the label position and the
     * Dialog to close.
     */
    public final Object owner;
    public final Object value;
    public final int index;
    public final Object extra;

    public CategoryAssignTask(Object owner, Object value, int index, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
        this.index = index;
        this.extra = extra;
    }

    /**
     * The parameters come in a different order from the general constructor, with index before
     * value. The default branch casts value and extra back to String.
     */
    public CategoryAssignTask(HomeFragment owner, int index, String value, String extra) {
        this.mode = 2;
        this.owner = owner;
        this.index = index;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Datatransport's Uploader.upload body; its private members are reached by their
                // real names.
                TransportContext transportContext = (TransportContext) this.value;
                int attempt = this.index;
                Runnable runnable = (Runnable) this.extra;
                Uploader uploader = (Uploader) this.owner;
                String uploaderClass = Uploader.class.getName();
                SynchronizationGuard guard = (SynchronizationGuard) LibraryAccess.get(uploaderClass, "guard", uploader);
                try {
                    final EventStore store = (EventStore) LibraryAccess.get(uploaderClass, "eventStore", uploader);
                    // The store's cleanUp runs first, inside the guard, on every pass, whether or
                    // not an upload follows.
                    guard.runCriticalSection(new SynchronizationGuard.CriticalSection<Integer>() {
                        @Override
                        public Integer execute() {
                            return store.cleanUp();
                        }
                    });
                    // "connectivity" is the connectivity system service. A null active network is
                    // treated the same as a disconnected one.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) LibraryAccess.get(uploaderClass, "context", uploader)).getSystemService("connectivity"))
                            .getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        // When connected, the return skips the reschedule below, but the finally
                        // block still runs the completion runnable.
                        uploader.logAndUpdateState(transportContext, attempt);
                        return;
                    }
                    // When offline, AttemptRetry schedules attempt + 1 under the same guard, so
                    // attempt 0 is scheduled again as attempt 1.
                    guard.runCriticalSection(new AttemptRetry(uploader, transportContext, attempt));
                } catch (SynchronizationException e) {
                    // A SynchronizationException from any step above also records attempt + 1.
                    ((WorkScheduler) LibraryAccess.get(uploaderClass, "workScheduler", uploader)).schedule(transportContext, attempt + 1, false);
                } finally {
                    // The completion runnable runs after an upload, after a reschedule and after
                    // the exception handler alike.
                    runnable.run();
                }
                return;
            }
            case 1: {
                CategoryFragment categoryFragment = (CategoryFragment) this.owner;
                // The asset file is named by value plus ".txt", so value "Games" reads
                // "Games.txt". A null result leaves the saved list untouched and posts nothing.
                String str = categoryFragment.readAssetFile((String) this.value + ".txt");
                if (str != null) {
                    // The file is a comma-separated list, and each part is trimmed before it is
                    // compared with package names.
                    String[] split = str.split(",");
                    ArrayList list = categoryFragment.prefs.getList("MAIN_CAT_LIST");
                    // The index selects the category name from the fragment's labels. It must be a
                    // valid position in that list.
                    String categoryName = (String) categoryFragment.labels.get(this.index);
                    Iterator it = list.iterator();
                    // The loop scans the saved list for "CAT_NAME//" plus the name, ignoring case.
                    // A match breaks out with nothing written, so a category is added at most
                    // once. Only reaching the end of the list takes the append path.
                    while (true) {
                        if (!it.hasNext()) {
                            // The category header is appended before its apps, so its app entries
                            // follow it directly in the list.
                            list.add("CAT_NAME//" + categoryName);
                            // If the all-apps list has not been loaded, only the header is saved.
                            if (AllAppsFragment.appItems != null) {
                                for (String part : split) {
                                    String trim = part.trim();
                                    // The inner break stops at the first loaded app with that
                                    // package name. A part that names no loaded app adds nothing.
                                    for (AppInfo app : (ArrayList<AppInfo>) AllAppsFragment.appItems) {
                                        if (app.packageName.equals(trim)) {
                                            list.add(N_2.l("APP_PACK//", trim, "##").append(app.label).append("##")
                                                    .append(app.user.toString()).toString());
                                            break;
                                        }
                                    }
                                }
                            }
                            // The list is written back only on the append path. A duplicate
                            // category leaves the preference as it was.
                            categoryFragment.prefs.putList("MAIN_CAT_LIST", list);
                            // Action 29 takes ViewPostAction's default branch. That branch
                            // dismisses the Dialog passed as extra, reloads the fragment's apps
                            // and may show a toast and an ad.
                            categoryFragment.handler.post(new ViewPostAction(categoryFragment, 29, (Dialog) this.extra));
                            break;
                        } else if (((String) it.next()).equalsIgnoreCase("CAT_NAME//" + categoryName)) {
                            break;
                        }
                    }
                }
                return;
            }
            default: {
                HomeFragment homeFragment = (HomeFragment) this.owner;
                homeFragment.showFolderDialog((String) this.value, this.index, (String) this.extra);
                return;
            }
        }
    }
}
