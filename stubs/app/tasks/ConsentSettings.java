// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (LookupCallable, QueryCallable) use: consent settings read from a consent
// string ("G1" then one character per ConsentType: '1' granted, '0' denied, other unset). An unset type
// is allowed.
package app.tasks;

import java.util.EnumMap;

public class ConsentSettings {
    private final EnumMap<ConsentType, Boolean> granted = new EnumMap<>(ConsentType.class);
    public final int priority;

    public ConsentSettings(int priority) {
        this.priority = priority;
    }

    public static ConsentSettings of(int priority, String consent) {
        ConsentSettings settings = new ConsentSettings(priority);
        if (consent != null && consent.startsWith("G1")) {
            ConsentType[] types = ConsentType.values();
            for (int i = 0; i < types.length && i + 2 < consent.length(); i++) {
                char c = consent.charAt(i + 2);
                if (c == '1') {
                    settings.granted.put(types[i], Boolean.TRUE);
                } else if (c == '0') {
                    settings.granted.put(types[i], Boolean.FALSE);
                }
            }
        }
        return settings;
    }

    public boolean allows(ConsentType type) {
        Boolean value = this.granted.get(type);
        return value == null || value;
    }
}
