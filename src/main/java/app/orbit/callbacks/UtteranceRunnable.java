/*
 * UI-thread step posted by the utterance listener. Actions 0 and 1 both start listening, and any
 * other action sets the assistant's visual state to 1.
 */
package app.orbit.callbacks;

import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class UtteranceRunnable implements Runnable {
    /**
     * 0 is posted for a greeting error, 1 for a finished greeting and 2 for a finished reply.
     */
    public final int action;
    public final UtteranceListener owner;

    public UtteranceRunnable(UtteranceListener owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        UtteranceListener o = this.owner;
        switch (action) {
        case 0: {
            o.getClass();
            int i = VoiceAssistant.INITIAL_STATE;
            VoiceAssistant a = o.assistant;
            a.startListening();
            break;
        }
        case 1: {
            o.getClass();
            int i = VoiceAssistant.INITIAL_STATE;
            VoiceAssistant a = o.assistant;
            a.startListening();
            break;
        }
        default: {
            int i = VoiceAssistant.INITIAL_STATE;
            VoiceAssistant a = o.assistant;
            a.setVisualState(1);
            break;
        }
        }
    }
}
