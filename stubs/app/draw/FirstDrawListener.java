// Stand-in for Firebase Performance's FirstDrawDoneListener (firebase-perf, not served): an
// OnDrawListener on a view that notes the first draw; DelayedAnimRunnable kind 17 does the
// bookkeeping and removes it.
package app.draw;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class FirstDrawListener implements ViewTreeObserver.OnDrawListener {
    public final View view;
    public final State state = new State();

    public FirstDrawListener(View view) {
        this.view = view;
    }

    /** On the first draw, the bookkeeping (DelayedAnimRunnable kind 17) runs right after this frame. */
    @Override
    public void onDraw() {
        // This class never sets drawn; Firebase's listener clears its view at first draw, ignoring
        // later draws.
        if (state.drawn) {
            return;
        }
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new app.tasks2.DelayedAnimRunnable(this, 17, this));
    }

    public static final class State {
        public boolean drawn;
        public final List<Runnable> pendingCallbacks = new ArrayList<>();
    }
}
