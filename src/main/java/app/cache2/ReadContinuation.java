/*
 * Carries resumption state for CachingRequestHandler.getFromStorage: a name, a CacheLookupResult,
 * a forced flag, a class slot, the resumed value and a label. On resume it sets the sign bit of
 * label and re-enters getFromStorage with null, null and false plus itself.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.stats.cache.CacheLookupResult;

public final class ReadContinuation extends ContinuationImpl {

    public String name;

    public CacheLookupResult request;

    public Object result;

    public int label;

    public boolean forced;

    public final CachingRequestHandler owner;

    public Class type;

    public ReadContinuation(CachingRequestHandler owner, kotlin.coroutines.Continuation completion) {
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
