/*
 * Click handler for the music app picker list. The clicked position indexes appNames, and that
 * name is the key into appData for the stored "package//activity" string. The dialog is closed
 * before the launch, and the activity's pendingRefresh flag records that a launch was attempted.
 */
package music;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

/**
 * Starts the picked music app ("package//activity") and has the widget bind to its session when
 * the user comes back.
 */
public final class AppPickerItemClickListener implements AdapterView.OnItemClickListener {
    public final MediaWidgetActivity activity;
    public final ArrayList<String> appNames;
    public final HashMap<String, String> appData;
    public final Context context;
    public final AlertDialog dialog;

    public AppPickerItemClickListener(MediaWidgetActivity activity, ArrayList<String> appNames, HashMap<String, String> appData, Context context, AlertDialog dialog) {
        this.activity = activity;
        this.appNames = appNames;
        this.appData = appData;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // appNames and appData must agree: each listed name needs an appData entry containing the
        // separator. For example, "com.x.player//com.x.player.Main" splits into "com.x.player" and
        // "com.x.player.Main".
        String[] packageActivity = appData.get(appNames.get(position)).split("//");
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(packageActivity[0], packageActivity[1]);
        // The start goes through a context that may not be an activity, and starting from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The flag is raised before the start, so it is already true when the user returns. A
            // failed start clears it again, so no refresh is expected.
            activity.pendingRefresh = true;
            context.startActivity(intent);
        } catch (Exception e) {
            activity.pendingRefresh = false;
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
