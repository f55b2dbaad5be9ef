/*
 * Wraps the platform TopicsManager in a suspending call written out as a state machine. getTopics
 * converts the request and hands a continuation to getTopicsAsync. That method registers an
 * OutcomeReceiver and returns either the suspension marker or an answer that is already there. On
 * resume, the saved state steers the same method to case 1, which converts the platform response
 * into the app's TopicsList. The manager survives the suspension inside the continuation.
 */
package app.topics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.TopicsManager;
import android.os.OutcomeReceiver;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Asks the platform's topics service for the ad topics of this app. getTopics is the suspending
 * call: it suspends until the service answers, and TopicsContinuation re-enters it with the answer.
 */
public class TopicsManagerImpl {
    public final TopicsManager topicsManager;

    public TopicsManagerImpl(TopicsManager topicsManager) {
        this.topicsManager = topicsManager;
    }

    /** The platform request for the ads SDK's topics. */
    public GetTopicsRequest convertRequest(TopicsRequest request) {
        return new GetTopicsRequest.Builder().setAdsSdkName("com.google.android.gms.ads").build();
    }

    /** Each platform topic becomes a Topic with the same code and versions. */
    public TopicsList convertResponse(GetTopicsResponse response) {
        ArrayList<Topic> topics = new ArrayList<>();
        // Topics keep the platform's order, and an empty answer gives an empty TopicsList.
        for (android.adservices.topics.Topic topic : response.getTopics()) {
            topics.add(new Topic(topic.getTopicId(), topic.getTaxonomyVersion(), topic.getModelVersion()));
        }
        return new TopicsList(topics);
    }

    /**
     * State 0 sends the request and suspends; state 1 (set with the sign bit by
     * TopicsContinuation when the answer comes) converts the answer.
     */
    public static Object getTopics(TopicsManagerImpl manager, TopicsRequest request, Continuation completion) {
        TopicsContinuation continuation;
        // A TopicsContinuation with the sign bit set is one being resumed; anything else is a
        // fresh call and gets a new continuation wrapping completion.
        if (completion instanceof TopicsContinuation && (((TopicsContinuation) completion).state & Integer.MIN_VALUE) != 0) {
            continuation = (TopicsContinuation) completion;
            // Clearing the bit recovers the real state: 0x80000001 minus Integer.MIN_VALUE is 1.
            continuation.state -= Integer.MIN_VALUE;
        } else {
            continuation = new TopicsContinuation(manager, completion);
        }
        Object result = continuation.result;
        switch (continuation.state) {
            case 0:
                // A fresh call carries no answer yet, so this rethrows only if result already
                // holds a failure.
                ResultKt.throwOnFailure(result);
                // The manager is saved because a resumed call reads it from the continuation, not
                // from its argument.
                continuation.caller = manager;
                // The state is set before the async call so that a resume lands in case 1.
                continuation.state = 1;
                result = manager.getTopicsAsync(manager.convertRequest(request), continuation);
                // On suspension the marker is passed up to the caller; an immediate answer breaks
                // out to conversion at once.
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                break;
            case 1:
                manager = continuation.caller;
                // A failure delivered by onError is rethrown here instead of being converted.
                ResultKt.throwOnFailure(result);
                break;
            default:
                // Any state other than 0 or 1 means the continuation was resumed without a
                // matching start.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return manager.convertResponse((GetTopicsResponse) result);
    }

    /** Sends the request to the platform and suspends until its receiver answers. */
    public Object getTopicsAsync(GetTopicsRequest request, Continuation completion) {
        // The caller's continuation is intercepted so the resume is dispatched on the caller's
        // dispatcher.
        CancellableContinuationImpl continuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
        // This must run before getResult, as the library requires for a new
        // CancellableContinuationImpl.
        continuation.initCancellability();
        // Runnable::run runs the receiver directly on whatever thread the service answers on; the
        // intercepted continuation then moves the resume.
        this.topicsManager.getTopics(request, Runnable::run, new OutcomeReceiver<GetTopicsResponse, Exception>() {
            @Override
            public void onResult(GetTopicsResponse response) {
                continuation.resumeWith(response);
            }

            @Override
            public void onError(Exception error) {
                // A failure resumes with a wrapped Result failure, which case 1 rethrows.
                continuation.resumeWith(ResultKt.createFailure(error));
            }
        });
        // Returns the suspension marker if no answer has come yet, or the answer itself when the
        // receiver has already fired.
        return continuation.getResult();
    }
}
