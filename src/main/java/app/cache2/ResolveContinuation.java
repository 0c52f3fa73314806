/*
 * State holder for CachingRequestHandler.fetchWithCache, with slots for a result type, a Client
 * and a CacheConfig next to the resumed value and label. Resuming calls fetchWithCache with three
 * nulls and this object; ORing 0x80000000 into label touches only its sign bit.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {

    public Class type;

    public Client client;

    public Object result;

    public int label;

    public CacheConfig config;

    public final CachingRequestHandler owner;

    public ResolveContinuation(CachingRequestHandler owner, kotlin.coroutines.Continuation completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        label |= 0x80000000;
        return owner.fetchWithCache(null, null, null, this);
    }
}
