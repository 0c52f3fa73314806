/*
 * Resumption holder for CachingRequestHandler.saveCache. It stores the resumed value, sets the
 * sign bit of label, and calls saveCache again with null and false arguments plus itself as the
 * sixth argument.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveCacheContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final CachingRequestHandler owner;

    public SaveCacheContinuation(CachingRequestHandler owner, kotlin.coroutines.Continuation completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        label |= 0x80000000;
        return owner.saveCache(null, null, null, false, null, this);
    }
}
