package app.cache2;

import coroutineimpl.Continuation2;

/**
 * Resume frame for MaxAgeCacheInterceptor.process, which takes only this frame.
 */
public final class ClientContinuation extends Continuation2 {

    public Object result;

    public int label;

    public final MaxAgeCacheInterceptor owner;

    public ClientContinuation(MaxAgeCacheInterceptor owner, Continuation2 completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        label |= 0x80000000;
        return owner.process(this);
    }
}
