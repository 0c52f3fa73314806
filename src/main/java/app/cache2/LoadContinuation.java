/*
 * Resumption holder for CachingRequestHandler.getOrLoad that stores the resumed value and a label.
 * It then re-enters getOrLoad with null arguments, false and itself. Only the sign bit of label
 * changes on each resume, because 0x80000000 sets no other bit.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final CachingRequestHandler owner;

    public LoadContinuation(CachingRequestHandler owner, kotlin.coroutines.Continuation completion) {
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
