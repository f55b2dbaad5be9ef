/*
 * Value carrying only the flag for whether a topics call should record an observation; equality
 * and hashing depend on that flag alone.
 */
package app.topics;

public final class TopicsRequest {
    public final boolean shouldRecordObservation;

    public TopicsRequest(boolean shouldRecordObservation) {
        this.shouldRecordObservation = shouldRecordObservation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TopicsRequest)) {
            return false;
        }
        TopicsRequest topicsRequest = (TopicsRequest) obj;
        if (this.shouldRecordObservation != topicsRequest.shouldRecordObservation) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The constant is added to the flag's hash, so only two hash values are possible, one per
        // flag value.
        return Boolean.hashCode(this.shouldRecordObservation) + 1169068184;
    }

    @Override
    public final String toString() {
        return "GetTopicsRequest: adsSdkName=com.google.android.gms.ads, shouldRecordObservation=" + this.shouldRecordObservation;
    }
}
