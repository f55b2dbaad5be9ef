/*
 * Converts a TopicsRequest into the platform GetTopicsRequest, with the conversion chosen by mode.
 * Mode 1 builds a request that sets only the record-observation flag. Every other mode uses the
 * conversion inherited from TopicsManagerImpl.
 */
package app.topics;

import kotlin.jvm.internal.Intrinsics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.TopicsManager;

public final class TopicsRequestHelper extends TopicsManagerImpl {
    public final int mode;

    public TopicsRequestHelper(TopicsManager topicsManager, int mode) {
        super(topicsManager);
        this.mode = mode;
    }

    @Override
    public GetTopicsRequest convertRequest(TopicsRequest request) {
        switch (this.mode) {
            case 1:
                Intrinsics.checkNotNullParameter(request, "request");
                GetTopicsRequest build = new GetTopicsRequest.Builder().setShouldRecordObservation(request.shouldRecordObservation).build();
                Intrinsics.checkNotNullExpressionValue(build, "Builder()\n            .s\u2026ion)\n            .build()");
                return build;
            default:
                return super.convertRequest(request);
        }
    }
}
