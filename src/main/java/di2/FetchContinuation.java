/*
 * Holds the resumption state for AutoNewsPolicy.fetchAvailability: invokeSuspend saves the resume
 * value, sets the sign bit of state while keeping its lower bits, and calls fetchAvailability
 * again with this continuation.
 */
package di2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public final AutoNewsPolicy owner;
    public Object result;
    public int state;

    public FetchContinuation(AutoNewsPolicy autoNewsPolicy, ContinuationImpl continuation) {
        super(continuation);
        this.owner = autoNewsPolicy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetchAvailability(this);
    }
}
