package app.cache2;

import coroutineimpl.Continuation2;

/**
 * Resume frame for getOrLoad; re-entry passes null arguments and false for the flag.
 */
public final class LoadContinuation extends Continuation2 {

    public Object result;

    public int label;

    public final CachingRequestHandler owner;

    public LoadContinuation(CachingRequestHandler owner, coroutine.Continuation2 completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        label |= 0x80000000;
        return owner.getOrLoad(null, null, false, this);
    }
}
