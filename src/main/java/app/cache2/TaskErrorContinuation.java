/*
 * Resumption holder for CachingRequestHandler.onTaskError that also keeps an Exception slot. On
 * resume it calls onTaskError with four nulls and itself, and any CacheException from that call
 * leaves invokeSuspend as its throws clause allows.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskErrorContinuation extends ContinuationImpl {

    public Exception error;

    public Object result;

    public int label;

    public final CachingRequestHandler owner;

    public TaskErrorContinuation(CachingRequestHandler owner, kotlin.coroutines.Continuation completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
            throws CacheException {
        this.result = result;

        label |= 0x80000000;
        return owner.onTaskError(null, null, null, null, this);
    }
}
