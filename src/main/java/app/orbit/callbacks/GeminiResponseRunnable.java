/*
 * Delivers an assistant reply to the voice screen. Mode 0 treats the text as a JSON reply: it
 * shows and speaks the speech field, and it runs the command when the type is "action". Any other
 * mode treats the text as an error message. Both paths end with the listening flag cleared.
 */
package app.orbit.callbacks;

import android.util.Log;
import android.widget.Toast;

import delegates.AssistantPickListener;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

import org.json.JSONException;
import org.json.JSONObject;
import zennotec.launcher.orbitui.R;

public final class GeminiResponseRunnable implements Runnable {
    public final int mode;
    public final AssistantPickListener owner;
    public final String response;

    public GeminiResponseRunnable(AssistantPickListener owner, String response, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        String text = response;
        AssistantPickListener o = owner;
        switch (mode) {
        case 0: {
            int i = VoiceAssistant.INITIAL_STATE;
            VoiceAssistant h = (VoiceAssistant) o.host;
            try {
                // Code-fence markers are removed and the text trimmed first, so a reply wrapped in
                // a fenced json block still parses.
                text = text.replace("```json", "").replace("```", "").trim();
                JSONObject json = new JSONObject(text);
                // optString returns an empty string for a missing key, so a reply without a type
                // is only shown and spoken.
                String type = json.optString("type");
                String speech = json.optString("speech");
                h.typeOutText(speech);
                h.speakResponse(speech);
                if ("action".equals(type)) {
                    String command = json.optString("command");
                    h.handleCommand(command, json);
                }
            } catch (JSONException ex) {
                Log.e("VoiceAssistant", "JSON Parse Error: " + ex.getMessage());
                h.typeOutText(text);
                h.speakResponse(text);
            } finally {
                // The flag is cleared even when parsing fails, so the talk button's next click
                // starts listening again.
                h.isListening = false;
            }
            break;
        }
        default: {
            // A null message becomes "Unknown error", so the contains check below always has a
            // string.
            String msg = text != null ? text : "Unknown error";
            Log.e("VoiceAssistant", "Gemini Error: " + msg);
            if (msg.contains("PERMISSION_DENIED")) {
                Log.e("VoiceAssistant", "PERMISSION_DENIED encountered: Authentication or IAM backend permissions are likely missing for this client/user.");
            }
            VoiceAssistant h = (VoiceAssistant) o.host;
            // The raw error appears in the response text and in a long toast, while a fixed spoken
            // message is read aloud instead.
            h.responseText.setText(h.getString(R.string.assistant_error_prefix) + msg);
            Toast.makeText(h, h.getString(R.string.assistant_error_prefix) + msg, Toast.LENGTH_LONG).show();
            h.speakResponse(h.getString(R.string.assistant_error_spoken));
            h.isListening = false;
            break;
        }
        }
    }
}
