// Stand-in for an internal class of Firebase Crashlytics (firebase-crashlytics, not served), under the
// name BackgroundTask uses: the SDK's user metadata of a session (the user id set by the app, marked
// when it changed, and the store its files are written to). Nothing is ever sent anywhere.
package crashdata;

import java.util.concurrent.atomic.AtomicMarkableReference;

import metadata.MetadataFileStore;

public final class CrashReportData {
    public final AtomicMarkableReference<String> userId = new AtomicMarkableReference<>(null, false);
    public final MetadataFileStore metadataFileStore;
    /** The session this metadata is written for (the SDK sets it when it opens a session). */
    public String sessionIdentifier;

    public CrashReportData(MetadataFileStore metadataFileStore) {
        this.metadataFileStore = metadataFileStore;
    }
}
