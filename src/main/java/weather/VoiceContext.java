/*
 * Turns a current-weather result for a place into one sentence and hands it to the voice assistant
 * screen, which shows it, speaks it and stops listening. Success and failure both end in answer,
 * so the screen always leaves the listening state once the request returns. kind and flag are
 * stored but not read here.
 */
package weather;

import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

/**
 * Weather answer of the voice assistant (kind 6): the temperature and sky of location are typed
 * out and spoken; a failed fetch is said as well. The weather service may answer on any thread,
 * so the answer is handed to the screen's main handler.
 */
public final class VoiceContext implements CurrentWeatherCallback {
    public final VoiceAssistant activity;
    public final String location;
    public final int kind;
    public final boolean flag;

    public VoiceContext(VoiceAssistant activity, String location, int kind, boolean flag) {
        this.activity = activity;
        this.location = location;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onSuccess(CurrentWeather currentWeather) {
        // isCelsiusFar true selects the Fahrenheit label. Only the label is picked here; the
        // number is used as the service returned it.
        String unit = AppUiHelper.isCelsiusFar(activity) ? "°F" : "°C";
        // Rounded to a whole degree, so 21.6 becomes 22.
        long temperature = Math.round(currentWeather.getMain().getTemp());
        String sky = currentWeather.getWeather() != null && !currentWeather.getWeather().isEmpty()
                ? currentWeather.getWeather().get(0).getDescription() : null;
        // The service's own place name wins, and an empty or missing one falls back to the
        // location that was asked for.
        String place = currentWeather.getName() != null && !currentWeather.getName().isEmpty()
                ? currentWeather.getName() : location;
        String answer = sky != null
                ? "It's " + temperature + unit + " with " + sky + " in " + place + "."
                : "It's " + temperature + unit + " in " + place + ".";
        answer(answer);
    }

    @Override
    public void onFailure(Throwable throwable) {
        answer("Sorry, I couldn't get the weather for " + location + ".");
    }

    private void answer(String text) {
        activity.mainHandler.post(() -> {
            activity.typeOutText(text);
            activity.speakResponse(text);
            activity.isListening = false;
        });
    }
}
