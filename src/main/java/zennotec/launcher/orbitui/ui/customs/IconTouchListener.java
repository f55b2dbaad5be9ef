/*
 * Tells a tap from a long press on an icon, using static state shared through RecentAppsFragment.
 * Every event first copies this icon's package, class, position, user and parent layout into those
 * statics, so they always describe the last icon touched. ACTION_DOWN records the time and raw
 * start point and schedules refreshTask after LONG_PRESS_TIMEOUT. A release within 600 ms cancels
 * that task and opens the app through FolderBadgeCounter.openTag. Moving more than 25 px, or a
 * cancelled gesture, removes the pending task.
 */
package zennotec.launcher.orbitui.ui.customs;

import app.badge.FolderBadgeCounter;

import android.content.Context;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import zennotec.launcher.orbitui.ui.AppUiHelper;

public final class IconTouchListener implements View.OnTouchListener {

    public final String packageName;
    public final String className;
    public final int layoutPosition;
    public final UserHandle user;
    public final LinearLayout parentLayout;
    /**
     * Both branches in onTouch run identical steps, so mode only chooses which copy executes.
     */
    public final int mode;
    public final Context context;

    public IconTouchListener(String packageName,
                             String className,
                             int layoutPosition,
                             UserHandle user,
                             LinearLayout parentLayout,
                             Context context,
                             int mode) {
        this.mode = mode;
        this.packageName = packageName;
        this.className = className;
        this.layoutPosition = layoutPosition;
        this.user = user;
        this.parentLayout = parentLayout;
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                // Assignem tots els valors
                RecentAppsFragment.lastSearch = this.packageName;
                RecentAppsFragment.pendingFilter = this.className;
                RecentAppsFragment.layoutCount = this.layoutPosition;
                // String.valueOf turns a null user into the text "null" rather than throwing.
                RecentAppsFragment.searchQuery = String.valueOf(this.user);
                RecentAppsFragment.headerContainer = this.parentLayout;

                // Start time and start point are overwritten on each new press, and the later UP
                // and MOVE checks depend on both.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Guardem l'hora a laqual es comença a pulsar
                    RecentAppsFragment.pressTime = System.currentTimeMillis();
                    // If no release, movement or cancel removes it first, refreshTask fires after
                    // the timeout and acts as the long press.
                    RecentAppsFragment.handler.postDelayed(RecentAppsFragment.refreshTask, AppUiHelper.LONG_PRESS_TIMEOUT);
                    // Guardem la posició inicial del dit
                    RecentAppsFragment.touchStartY = motionEvent.getRawY();
                    RecentAppsFragment.touchStartX = motionEvent.getRawX();
                }

                // Detectem que es deixa anar l'apretada i comprovem que siguin menys de 600 ms
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && (System.currentTimeMillis() - RecentAppsFragment.pressTime) < 600) {
                    // For example, a press at t and a release at t+450 gives 450 < 600, so the app
                    // opens. A release at t+700 neither opens nor removes anything, so a task that
                    // is still pending keeps its schedule.
                    RecentAppsFragment.handler.removeCallbacks(RecentAppsFragment.refreshTask);

                    // Opening uses the statics just written from this listener, so they match the
                    // touched icon.
                    FolderBadgeCounter.openTag(
                            this.context,
                            RecentAppsFragment.lastSearch,
                            RecentAppsFragment.pendingFilter,
                            this.user,
                            view
                    );
                }

                // Si el dit es mou més del llindar, cancel·lem la pulsació llarga
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    float currentX = motionEvent.getRawX();
                    float currentY = motionEvent.getRawY();

                    // The band is 25 px on each side of the start point. Starting at x=100, a move
                    // to 124 keeps the pending press, while 126 exceeds 125 and cancels it. The y
                    // test runs only when x stays inside its band, and either test cancels.
                    if (currentX > RecentAppsFragment.touchStartX + 25 ||
                            currentX < RecentAppsFragment.touchStartX - 25) {

                        RecentAppsFragment.handler.removeCallbacks(RecentAppsFragment.refreshTask);
                    } else if (currentY > RecentAppsFragment.touchStartY + 25 ||
                            currentY < RecentAppsFragment.touchStartY - 25) {

                        RecentAppsFragment.handler.removeCallbacks(RecentAppsFragment.refreshTask);
                    }
                }

                // Si es cancel·la el gest, cancel·lem la pulsació llarga que esperava
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // ACTION_CANCEL arrives when a parent takes over the gesture, so the pending
                    // long press is dropped.
                    RecentAppsFragment.handler.removeCallbacks(RecentAppsFragment.refreshTask);
                }

                // Returning true consumes ACTION_DOWN, which is what keeps the later MOVE, UP and
                // CANCEL events coming to this listener.
                return true;
            default:
                // Assignem tots els valors
                RecentAppsFragment.lastSearch = this.packageName;
                RecentAppsFragment.pendingFilter = this.className;
                RecentAppsFragment.layoutCount = this.layoutPosition;
                RecentAppsFragment.searchQuery = String.valueOf(this.user);
                RecentAppsFragment.headerContainer = this.parentLayout;

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Guardem l'hora a laqual es comença a pulsar
                    RecentAppsFragment.pressTime = System.currentTimeMillis();
                    // This is the same long-press scheduling as mode 0, using the same static
                    // handler and task, so the two modes share one pending press.
                    RecentAppsFragment.handler.postDelayed(RecentAppsFragment.refreshTask, zennotec.launcher.orbitui.ui.AppUiHelper.LONG_PRESS_TIMEOUT);
                    // Guardem la posició inicial del dit
                    RecentAppsFragment.touchStartY = motionEvent.getRawY();
                    RecentAppsFragment.touchStartX = motionEvent.getRawX();
                }

                // Detectem que es deixa anar l'apretada i comprovem que siguin menys de 600 ms
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && (System.currentTimeMillis() - RecentAppsFragment.pressTime) < 600) {
                    RecentAppsFragment.handler.removeCallbacks(RecentAppsFragment.refreshTask);

                    FolderBadgeCounter.openTag(
                            this.context,
                            RecentAppsFragment.lastSearch,
                            RecentAppsFragment.pendingFilter,
                            this.user,
                            view
                    );
                }

                // Si el dit es mou més del llindar, cancel·lem la pulsació llarga
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    float currentX = motionEvent.getRawX();
                    float currentY = motionEvent.getRawY();

                    // The same ±25 px band as mode 0 applies here.
                    if (currentX > RecentAppsFragment.touchStartX + 25 ||
                            currentX < RecentAppsFragment.touchStartX - 25) {

                        RecentAppsFragment.handler.removeCallbacks(RecentAppsFragment.refreshTask);
                    } else if (currentY > RecentAppsFragment.touchStartY + 25 ||
                            currentY < RecentAppsFragment.touchStartY - 25) {

                        RecentAppsFragment.handler.removeCallbacks(RecentAppsFragment.refreshTask);
                    }}

                // Si es cancel·la el gest, cancel·lem la pulsació llarga que esperava
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    RecentAppsFragment.handler.removeCallbacks(RecentAppsFragment.refreshTask);
                }

                // The event is consumed for the same reason as in mode 0.
                return true;
        }

    }
}
