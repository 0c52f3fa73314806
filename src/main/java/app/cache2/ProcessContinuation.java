package app.cache2;

import coroutineimpl.Continuation2;

/**
 * Resume frame for the static CacheRequestExecutor.executeRequest, so it has no owner; session,
 * config and type are its slots.
 */
public final class ProcessContinuation extends Continuation2 {

    public Object result;

    public SessionState session;

    public RequestConfig config;

    public Class type;

    public int label;

    public ProcessContinuation(coroutine.Continuation2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        label |= 0x80000000;
        return CacheRequestExecutor.executeRequest(
                null, null, null, this
        );
    }
}
