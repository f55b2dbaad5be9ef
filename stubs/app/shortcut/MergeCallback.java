// Stand-in for the continuation in ConfigRealtimeHttpClient.createRealtimeConnection() of Firebase Remote
// Config (firebase-config, not served), under the name the app's merged ActionRunnable (kind 6) builds it
// by: once the installation token and id tasks are done, it fails with the failure of either, and
// otherwise would open the realtime HTTP stream. No Remote Config realtime server is served, so opening
// it fails as an offline device's does.
package app.shortcut;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import java.io.IOException;

public class MergeCallback implements Continuation<Object, Object> {
    public final ConfigRealtimeHttpClient client;
    public final Task tokenTask;
    public final Task idTask;
    public final int kind;

    public MergeCallback(ConfigRealtimeHttpClient client, Task tokenTask, Task idTask, int kind) {
        this.client = client;
        this.tokenTask = tokenTask;
        this.idTask = idTask;
        this.kind = kind;
    }

    @Override
    public Object then(Task task) throws Exception {
        if (!tokenTask.isSuccessful()) {
            // Plain FirebaseException here; Firebase Remote Config raises
            // FirebaseRemoteConfigClientException, a FirebaseException subclass, for these
            // failures, so a catch on that type misses them.
            throw new FirebaseException("Firebase Installations failed to get installation auth token for config update listener connection.",
                    tokenTask.getException());
        }
        if (!idTask.isSuccessful()) {
            throw new FirebaseException("Firebase Installations failed to get installation ID for config update listener connection.",
                    idTask.getException());
        }
        throw new FirebaseException("Failed to open HTTP stream connection",
                new IOException("No Remote Config realtime server is served"));
    }
}
