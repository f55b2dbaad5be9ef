// Stand-in for an internal class of Firebase Crashlytics (firebase-crashlytics, not served), under the
// name BackgroundTask uses: the SDK's metadata store, which writes a session's user data, custom keys
// and rollout state as JSON files in the session's folder on local storage (nothing is sent).
package metadata;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MetadataFileStore {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    public final FileStore fileStore;

    public MetadataFileStore(File rootDir) {
        this.fileStore = new FileStore(rootDir);
    }

    /** Custom keys ("keys", or "internal-keys" for the SDK's own), as one JSON object. */
    public void writeMap(String sessionId, Map<?, ?> keys, boolean isInternal) {
        write(fileStore.sessionFile(sessionId, isInternal ? "internal-keys" : "keys"), new JSONObject(keys).toString());
    }

    /** The rollout assignments ("rollouts-state"), as {"rolloutsState": [...]}. */
    public void writeList(String sessionId, List<?> rollouts) {
        JSONArray array = new JSONArray();
        for (Object rollout : rollouts) {
            array.put(String.valueOf(rollout));
        }
        try {
            write(fileStore.sessionFile(sessionId, "rollouts-state"), new JSONObject().put("rolloutsState", array).toString());
        } catch (org.json.JSONException e) {
            Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e);
        }
    }

    private static void write(File file, String json) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), CHARSET)) {
            writer.write(json);
        } catch (IOException e) {
            Log.w("FirebaseCrashlytics", "Error serializing metadata.", e);
        }
    }

    /** The SDK's files: one folder per open session under rootDir. */
    public static final class FileStore {
        private final File rootDir;

        public FileStore(File rootDir) {
            this.rootDir = rootDir;
        }

        /** The named file in the session's folder; the folder is made when missing. */
        public File sessionFile(String sessionId, String name) {
            File sessionDir = new File(new File(rootDir, "open-sessions"), sessionId);
            sessionDir.mkdirs();
            return new File(sessionDir, name);
        }
    }
}
