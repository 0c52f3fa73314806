package app.cache2;

import coroutineimpl.Continuation2;

/**
 * Resume frame for onTaskError with an error slot; invokeSuspend declares CacheException, which
 * the re-entered call can raise.
 */
public final class TaskErrorContinuation extends Continuation2 {

    public Exception error;

    public Object result;

    public int label;

    public final CachingRequestHandler owner;

    public TaskErrorContinuation(CachingRequestHandler owner, coroutine.Continuation2 completion) {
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
