/*
 * Holds the resumption state for AutoNewsPolicy.fetchNext: invokeSuspend saves the resume value,
 * sets the sign bit of state while keeping its lower bits, and calls fetchNext again with this
 * continuation.
 */
package di2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public final AutoNewsPolicy owner;
    public Object result;
    public int state;

    public LoadContinuation(AutoNewsPolicy autoNewsPolicy, ContinuationImpl continuation) {
        super(continuation);
        this.owner = autoNewsPolicy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetchNext(this);
    }
}
