/*
 * Click handler for the music widget, with kind fixed at construction.
 */
package music;

import android.view.View;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

/**
 * kind 0 (the widget) and 1 (the background) close the music widget; kind 2 (the music icon)
 * opens the music app picker with the players found so far.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final MediaWidgetActivity activity;
    public final int kind;

    public ViewClickListener(MediaWidgetActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
            case 1:
                activity.finish();
                return;
            // Every kind other than 0 and 1 lands here.
            default:
                // labels holds whatever SessionLoadTask stored last; until that scan finishes it
                // keeps any earlier contents, possibly none.
                activity.showAppPicker(activity.context, activity.labels);
                return;
        }
    }
}
