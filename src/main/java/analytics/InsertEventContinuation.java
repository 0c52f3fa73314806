/*
 * Continuation for the interface's default insertWithOverflow; it keeps the sink, the event and an
 * int value across suspension.
 */
package analytics;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InsertEventContinuation extends ContinuationImpl {
    public EventStore sink;
    public O7AnalyticsEvent event;
    public int priority;
    public int state;
    public final EventStore owner;
    public Object result;

    public InsertEventContinuation(EventStore eventStore, Continuation continuation) {
        super(continuation);
        this.owner = eventStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the state machine as resumed.
        this.state |= Integer.MIN_VALUE;
        // The event and limit passed here are null and 0; the event saved before suspension is
        // kept in this object's event field, and the resumed value is in result.
        return EventStore.insertWithOverflow$suspendImpl(this.owner, null, 0, this);
    }
}
