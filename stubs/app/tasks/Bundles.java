// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (ScheduledTask, EngagementTimer) use: its bundle helper that adds the
// current screen (name "_sn", class "_sc", id "_si") to an event's parameters.
package app.tasks;

import android.os.Bundle;

public final class Bundles {
    public static void putLegacy(MeasurementSession.Screen screen, Bundle bundle, boolean overwrite) {
        if (screen != null) {
            if (overwrite || !bundle.containsKey("_sc")) {
                if (screen.name != null) {
                    bundle.putString("_sn", screen.name);
                } else {
                    bundle.remove("_sn");
                }
                bundle.putString("_sc", screen.className);
                bundle.putLong("_si", screen.id);
            }
        } else if (overwrite) {
            bundle.remove("_sn");
            bundle.remove("_sc");
            bundle.remove("_si");
        }
    }
}
