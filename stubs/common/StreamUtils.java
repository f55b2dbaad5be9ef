// Stand-in for an internal class of Firebase Crashlytics (firebase-crashlytics, not served), under the
// name BackgroundTask uses: the SDK's CommonUtils.closeOrLog, which closes quietly and logs a failure.
package common;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {
    public static void closeOrLog(Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("FirebaseCrashlytics", message, e);
            }
        }
    }
}
