/*
 * Packs an activity, a payload and six untyped extras into a Runnable whose taskId picks one of
 * two actions when it runs. Id 0 starts a parallax image download on a
 * PremiumThemePreviewActivity. Any other id wires up the icon list of a CategoryFullViewActivity.
 * Each slot is cast only when the task runs, so callers must pass the types the chosen branch
 * expects.
 */
package app.orbit.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.SideHandleView;

import listeners.ThemeItemClickListener;

import zennotec.launcher.orbitui.ui.IconAdapter;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.fragments.MultiActionClickListener;

import java.io.Serializable;
import java.util.ArrayList;

public final class ActivityActionTask implements Runnable {
    public final Activity activity;
    public final Serializable payload;
    /**
     * What each slot holds depends on taskId. For id 0, extra through extraB are Strings and
     * extraC and extraD are Runnables. Otherwise extra is the RecyclerView, extraA the search
     * EditText, extraB the SideHandleView, extraC the done TextView and extraD the Dialog.
     */
    public final Object extra;
    public final Object extraA;
    public final Object extraB;
    public final Object extraC;
    public final Object extraD;
    public final int taskId;

    public ActivityActionTask(Activity activity, Serializable payload, Object extra, Object extraA, Object extraB, Object extraC, Object extraD, int taskId) {
        this.activity = activity;
        this.payload = payload;
        this.extra = extra;
        this.extraA = extraA;
        this.extraB = extraB;
        this.extraC = extraC;
        this.extraD = extraD;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        switch (taskId) {
        // The payload and the three String extras go first, in order, then the two Runnables. A
        // wrong type in any slot throws ClassCastException here.
        case 0:
            ((PremiumThemePreviewActivity) activity).downloadParallaxImages(((String) payload), ((String) extra), ((String) extraA), ((String) extraB), ((Runnable) extraC), ((Runnable) extraD));
            return;
        default:
            CategoryFullViewActivity categoryActivity = (CategoryFullViewActivity) activity;
            // The payload must be the ArrayList to show. One adapter instance is shared by the
            // list, the search watcher, the alphabet listener and the done button, so searching,
            // jumping and confirming all act on the same data.
            IconAdapter aAdp = new IconAdapter(categoryActivity, (ArrayList) payload);
            RecyclerView recyclerView = (RecyclerView) extra;
            recyclerView.setAdapter(aAdp);
            MultiTextWatcher searchWatcher = new MultiTextWatcher(2, aAdp);
            ((EditText) extraA).addTextChangedListener(searchWatcher);
            ThemeItemClickListener alphabetListener = new ThemeItemClickListener(aAdp, 13, recyclerView);
            ((SideHandleView) extraB).setOnAlphabetListener(alphabetListener);
            MultiActionClickListener doneListener = new MultiActionClickListener(categoryActivity, aAdp, (Dialog) extraD, 5);
            ((TextView) extraC).setOnClickListener(doneListener);
            return;
        }
    }
}
