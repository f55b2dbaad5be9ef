/*
 * Finishes text-to-speech setup for the assistant once the engine reports its status. On success
 * it sets US English, a pitch taken from the saved voice preference and normal rate, then tries to
 * pick a better US voice. It then marks the engine ready and attaches the utterance listener.
 * Either outcome continues a pending greeting on the UI thread: a spoken greeting on success, or
 * straight to listening on failure.
 */
package app.orbit.callbacks;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final VoiceAssistant assistant;

    public TtsInitListener(VoiceAssistant assistant) {
        this.assistant = assistant;
    }

    @Override
    public final void onInit(int status) {
        VoiceAssistant a = assistant;
        // 0 is TextToSpeech.SUCCESS.
        if (status == 0) {
            int result = a.tts.setLanguage(Locale.US);
            // The female voice chosen in Settings speaks at a higher pitch.
            a.tts.setPitch(MainActivity.getSharedPreferences(a).getBoolean("isVoiceAssistantMale", true) ? 1.0f : 1.3f);
            a.tts.setSpeechRate(1.0f);
            try {
                // The first US-language voice with quality 400 (VERY_HIGH) or more, or that needs
                // the network, is chosen. If none match, the engine keeps its default, and an
                // exception here is only logged.
                for (Voice voice : a.tts.getVoices()) {
                    if (voice.getLocale().getLanguage().equals(Locale.US.getLanguage())
                            && (voice.getQuality() >= 400 || voice.isNetworkConnectionRequired())) {
                        a.tts.setVoice(voice);
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e("VoiceAssistant", "Error setting custom voice: " + e.getMessage());
            }
            a.isInitialized = true;
            a.tts.setOnUtteranceProgressListener(new UtteranceListener(a));
            // -1 and -2 are LANG_MISSING_DATA and LANG_NOT_SUPPORTED; the engine is still marked
            // ready in that case.
            if (result == -1 || result == -2) {
                Log.e("VoiceAssistant", "Language not supported");
            }
            if (a.greetingPending) {
                // Action 3 greets.
                a.runOnUiThread(new VoiceAssistantRunnable(a, 3));
            }
        } else {
            int i = VoiceAssistant.INITIAL_STATE;
            Log.e("VoiceAssistant", "TTS Initialization failed");
            if (a.greetingPending) {
                // Action 2 skips the greeting and starts listening.
                a.runOnUiThread(new VoiceAssistantRunnable(a, 2));
            }
        }
    }
}
