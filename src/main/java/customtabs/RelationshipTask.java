/*
 * Runnable posted by the service stub for transaction 6. It passes the relation, URI, validity
 * flag and extras unchanged to onRelationshipValidationResult on the main thread.
 */
package customtabs;

import android.net.Uri;
import android.os.Bundle;

public final class RelationshipTask implements Runnable {
    public final Bundle extras;
    public final int kind;
    public final Uri uri;
    public final boolean relationshipValid;
    public final CustomTabsServiceStub service;

    public RelationshipTask(CustomTabsServiceStub customTabsServiceStub, int relation, Uri uri, boolean valid, Bundle bundle) {
        // The kind field holds the relation code received from the service.
        this.kind = relation;
        this.service = customTabsServiceStub;
        this.uri = uri;
        this.relationshipValid = valid;
        this.extras = bundle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.service.callback.onRelationshipValidationResult(this.kind, this.uri, this.relationshipValid, this.extras);
    }
}
