/*
 * Turns a finished Firebase callable Task into a main-thread GeminiResponseRunnable, first
 * unwrapping the callable's data when the result is an HttpsCallableResult.
 */
package delegates;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.HttpsCallableResult;

import app.orbit.callbacks.GeminiResponseRunnable;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

/**
 * Receives the assistant backend's answer for host (kind 24: the VoiceAssistant screen). The
 * reply text goes to GeminiResponseRunnable mode 0, which speaks it and runs its command; a
 * failure goes to mode 1 with its message. Both run on the main thread.
 */
public final class AssistantPickListener {
    public final int kind;
    public final Object host;

    public AssistantPickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    public void onReply(Task<?> task) {
        // host must be a VoiceAssistant, as kind 24 implies; any other object makes this cast
        // throw.
        VoiceAssistant activity = (VoiceAssistant) host;
        // When the activity has no handler yet, a new handler on the main looper is used instead.
        Handler main = activity.mainHandler != null ? activity.mainHandler : new Handler(Looper.getMainLooper());
        if (task.isSuccessful() && task.getResult() != null) {
            // Results of any other type are passed on unchanged, and String.valueOf turns a null
            // payload into the text null.
            Object data = task.getResult() instanceof HttpsCallableResult
                    ? ((HttpsCallableResult) task.getResult()).getData() : task.getResult();
            main.post(new GeminiResponseRunnable(this, String.valueOf(data), 0));
        } else {
            Exception error = task.getException();
            // A failure that carries no exception passes a null message to mode 1.
            main.post(new GeminiResponseRunnable(this, error != null ? error.getMessage() : null, 1));
        }
    }
}
