/*
 * Runs one assistant step chosen by the action code: 0 sets visual state 1, 1 shows the intro, 2
 * starts listening, and any other value greets. The TTS setup posts 3 after a successful start and
 * 2 after a failed one.
 */
package app.orbit.callbacks;

import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class VoiceAssistantRunnable implements Runnable {
    public final int action;
    public final VoiceAssistant assistant;

    public VoiceAssistantRunnable(VoiceAssistant assistant, int action) {
        this.action = action;
        this.assistant = assistant;
    }

    @Override
    public final void run() {
        VoiceAssistant o = this.assistant;
        switch (action) {
        case 0: {
            int i = VoiceAssistant.INITIAL_STATE;
            o.setVisualState(1);
            break;
        }
        case 1: {
            int i = VoiceAssistant.INITIAL_STATE;
            o.showIntro();
            break;
        }
        case 2: {
            int i = VoiceAssistant.INITIAL_STATE;
            o.startListening();
            break;
        }
        default: {
            int i = VoiceAssistant.INITIAL_STATE;
            o.greet();
            break;
        }
        }
    }
}
