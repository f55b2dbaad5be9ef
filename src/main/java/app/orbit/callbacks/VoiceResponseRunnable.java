/*
 * UI-thread step for the voice context. Action 0 speaks an opening message made of a prefix
 * string, the given text and a suffix string. Any other action types the text out, shows the intro
 * and speaks the text.
 */
package app.orbit.callbacks;

import weather.VoiceContext;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.R;

public final class VoiceResponseRunnable implements Runnable {
    public final int action;
    public final VoiceContext owner;
    public final String text;

    public VoiceResponseRunnable(VoiceContext owner, String text, int action) {
        this.action = action;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        String query = text;
        VoiceContext o = owner;
        switch (action) {
        case 0: {
            VoiceAssistant assistant = o.activity;
            // For the text Camera, the spoken message is the prefix string, then Camera, then the
            // suffix string.
            String message = assistant.getString(R.string.assistant_opening_prefix) + query + assistant.getString(R.string.assistant_opening_suffix);
            int i = VoiceAssistant.INITIAL_STATE;
            assistant.speakResponse(message);
            break;
        }
        default: {
            int i = VoiceAssistant.INITIAL_STATE;
            VoiceAssistant assistant = o.activity;
            assistant.typeOutText(query);
            assistant.showIntro();
            assistant.speakResponse(query);
            break;
        }
        }
    }
}
