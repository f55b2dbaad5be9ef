package app.badge;

import android.os.UserHandle;

import java.util.HashMap;

public final class BadgeCounts {

    public static final BadgeCounts INSTANCE = new BadgeCounts();

    public final HashMap counts = new HashMap();

    public final synchronized int getCount(String packageName, UserHandle user) {

        StringBuilder keyBuilder = new StringBuilder();

        String keyText = packageName + '\u0001' + user.toString();

        keyBuilder.append(keyText);

        String key = keyBuilder.toString();

        Integer count = (Integer) counts.get(key);

        if (count != null) {

            return count.intValue();

        } else {

            return 0;

        }
    }
}
