/*
 * Continuation for EventStorage's storeEvent path; it keeps the event and a pending value across
 * suspension. On resume it saves the result, sets the sign bit of state, and calls the static
 * _access$storeEvent bridge with a null event and this object.
 */
package analytics;

import app.analytics2.AnalyticsEvent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreEventContinuation extends ContinuationImpl {
    public int state;
    public final EventStorage owner;
    public Object result;
    public AnalyticsEvent event;
    public Object pending;

    public StoreEventContinuation(EventStorage e7AppAnalyticsImpl, Continuation continuation) {
        super(continuation);
        this.owner = e7AppAnalyticsImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return EventStorage._access$storeEvent(this.owner, null, this);
    }
}
