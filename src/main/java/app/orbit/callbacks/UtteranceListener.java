/*
 * Moves the assistant on as speech progresses; done and error callbacks are posted to the UI
 * thread. A finished or failed greeting leads to listening, a finished reply sets visual state 1,
 * and the start of the greeting sets state 4.
 */
package app.orbit.callbacks;

import android.speech.tts.UtteranceProgressListener;

import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class UtteranceListener extends UtteranceProgressListener {
    public final VoiceAssistant assistant;

    public UtteranceListener(VoiceAssistant assistant) {
        this.assistant = assistant;
    }

    @Override
    public final void onDone(String utteranceId) {
        VoiceAssistant a = assistant;
        if ("GREETING_ID".equals(utteranceId)) {
            a.runOnUiThread(new UtteranceRunnable(this, 1));
        } else if ("UtteranceId".equals(utteranceId)) {
            a.runOnUiThread(new UtteranceRunnable(this, 2));
        }
    }

    @Override
    public final void onError(String utteranceId) {
        VoiceAssistant a = assistant;
        // An error on a normal reply is not acted on. Only greeting errors fall back to listening.
        if ("GREETING_ID".equals(utteranceId)) {
            UtteranceRunnable r = new UtteranceRunnable(this, 0);
            a.runOnUiThread(r);
        }
    }

    @Override
    public final void onStart(String utteranceId) {
        VoiceAssistant a = assistant;
        if ("GREETING_ID".equals(utteranceId)) {
            int i = VoiceAssistant.INITIAL_STATE;
            a.setVisualState(4);
        }
    }
}
