/*
 * Continuation that holds EventStorage.flush's saved values (count, pending, offset, index) across
 * suspension. On resume it records the result, sets the sign bit of state, and re-enters flush
 * with this object as its only argument.
 */
package analytics;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlushContinuation extends ContinuationImpl {
    public int count;
    public Object pending;
    public int state;
    public final EventStorage owner;
    public Object result;
    public long offset;
    public int index;

    public FlushContinuation(EventStorage e7AppAnalyticsImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = e7AppAnalyticsImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.flush(this);
    }
}
