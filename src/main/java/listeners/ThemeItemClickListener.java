/*
 * Serves two unrelated callbacks, with kind deciding what owner and target mean. For the alphabet
 * bar, owner is the adapter whose rows are searched and target is the RecyclerView to scroll. For
 * a task success, owner is the realtime config client and target is the finished task. Rows are
 * scanned from index 0 in adapter order, so the first match wins.
 */
package listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import java.net.HttpURLConnection;
import java.util.List;

import app.billing.SideHandleView;
import app.category.view.CategoryItem;
import app.home.AppSectionAdapter2;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.IconAdapter;

/**
 * Listener chosen by kind; 13 and 14 answer the A-Z side bar of the app pickers: the list jumps to
 * the first row whose label starts with the touched letter, and "#" to the first row whose label
 * does not start with a letter. 13 serves the category picker (IconAdapter of CategoryItem rows),
 * 14 the folder picker (AppSectionAdapter2 of AppInfo rows). A letter with no row moves nothing.
 * 19 is Remote Config's realtime client (app.home.ActionRunnable kind 6) once its stream
 * connection task succeeded.
 */
public final class ThemeItemClickListener implements SideHandleView.OnAlphabetListener, OnSuccessListener<Object> {
    public final Object owner;
    public final int kind;
    public final Object target;

    public ThemeItemClickListener(Object owner, int kind, Object target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAlphabetSelected(String letter) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        List rows;
        switch (this.kind) {
            case 13:
                // For kind 13 the rows come from the adapter's extra field, which is cast to a
                // List of CategoryItem.
                rows = (List) ((IconAdapter) this.owner).extra;
                break;
            // Any kind other than 13 is handled as the folder picker.
            default:
                rows = ((AppSectionAdapter2) this.owner).items;
                break;
        }
        for (int i = 0; i < rows.size(); i++) {
            String label = this.kind == 13 ? ((CategoryItem) rows.get(i)).label : ((AppInfo) rows.get(i)).label;
            // Rows with a null or empty label are skipped, so they are never a jump target, not
            // even for "#".
            if (label == null || label.isEmpty()) continue;
            char first = label.charAt(0);
            // For example, letter "b" matches "Browser" because case is ignored. With "#", "9Gag"
            // or "@home" matches, since the first char is not a letter. "Émail" does not match
            // "#", because an accented letter still counts as a letter.
            boolean matches = "#".equals(letter) ? !Character.isLetter(first) : letter.equalsIgnoreCase(String.valueOf(first));
            if (matches) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // The row is put at the top of the list rather than merely brought into view.
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(i, 0);
                } else {
                    // Other layout managers only guarantee that the row becomes visible, not where
                    // it lands on screen.
                    recyclerView.scrollToPosition(i);
                }
                // The scan stops here, so later rows starting with the same letter are never
                // reached.
                return;
            }
        }
    }

    /**
     * Kind 19: the realtime stream's connection (the target task's result) is closed, and as after
     * every stream the client (owner) tries a new one once its backoff has ended. The Remote
     * Config stand-in serves no update stream to listen to.
     */
    @Override
    public final void onSuccess(Object result) {
        HttpURLConnection connection = (HttpURLConnection) ((Task) this.target).getResult();
        // A null result skips the disconnect, but the retry below still runs.
        if (connection != null) connection.disconnect();
        ((ConfigRealtimeHttpClient) this.owner).retryHttpConnectionWhenBackoffEnds();
    }
}
