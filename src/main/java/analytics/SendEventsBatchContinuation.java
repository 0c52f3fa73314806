/*
 * Continuation for the interface's default sendEventsBatch, holding the sink across suspension. On
 * resume it records the result, sets the sign bit of state, and re-enters the default with a null
 * sender and itself.
 */
package analytics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendEventsBatchContinuation extends ContinuationImpl {
    public EventStore sink;
    public int state;
    public final EventStore owner;
    public Object result;

    public SendEventsBatchContinuation(EventStore eventStore, Continuation continuation) {
        super(continuation);
        this.owner = eventStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return EventStore.sendEventsBatch$suspendImpl(this.owner, null, this);
    }
}
