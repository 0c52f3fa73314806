package app.cache2;

import coroutineimpl.Continuation2;
import app.stats.cache.CacheLookupResult;

/**
 * Resume frame for getFromStorage, with slots for name, request, forced and type; re-entry passes
 * nulls and false.
 */
public final class ReadContinuation extends Continuation2 {

    public String name;

    public CacheLookupResult request;

    public Object result;

    public int label;

    public boolean forced;

    public final CachingRequestHandler owner;

    public Class type;

    public ReadContinuation(CachingRequestHandler owner, coroutine.Continuation2 completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        label |= 0x80000000;
        return owner.getFromStorage(null, null, false, this);
    }
}
