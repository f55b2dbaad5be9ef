/*
 * Holds the suspended state of TopicsManagerImpl.getTopics between resumptions. On resume it
 * stores the result, sets the sign bit of state and calls getTopics again with itself, so that
 * getTopics can pick up where it stopped.
 */
package app.topics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TopicsContinuation extends ContinuationImpl {
    public TopicsManagerImpl caller;
    public final TopicsManagerImpl manager;
    public Object result;
    public int state;

    public TopicsContinuation(TopicsManagerImpl manager, Continuation completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return TopicsManagerImpl.getTopics(this.manager, null, this);
    }
}
