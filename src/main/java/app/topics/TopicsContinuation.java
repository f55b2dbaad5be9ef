package app.topics;

import continuations.BaseContinuation;
import coroutines.ContinuationHandle;

/**
 * Resumption state for the suspending getTopics call, re-entering it with this continuation.
 */
public final class TopicsContinuation extends BaseContinuation {
    public TopicsManagerImpl caller;
    public final TopicsManagerImpl manager;
    public Object result;
    public int state;

    public TopicsContinuation(TopicsManagerImpl manager, ContinuationHandle completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the state as resumed so getTopics continues instead of
        // starting over.
        this.state |= Integer.MIN_VALUE;
        return TopicsManagerImpl.getTopics(this.manager, null, this);
    }
}
