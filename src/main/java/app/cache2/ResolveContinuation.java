package app.cache2;

import coroutineimpl.Continuation2;

/**
 * Resume frame for CachingRequestHandler.fetchWithCache, with slots for type, client and config.
 */
public final class ResolveContinuation extends Continuation2 {

    public Class type;

    public Client client;

    public Object result;

    public int label;

    public CacheConfig config;

    public final CachingRequestHandler owner;

    public ResolveContinuation(CachingRequestHandler owner, coroutine.Continuation2 completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        label |= 0x80000000;
        // On re-entry the other three arguments are null; only this frame is passed.
        return owner.fetchWithCache(null, null, null, this);
    }
}
