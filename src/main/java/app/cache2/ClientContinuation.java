/*
 * Holds the resumed value and a label for MaxAgeCacheInterceptor.process, and on resume calls
 * process again with itself as the only argument. The OR with 0x80000000 changes only the sign bit
 * of label.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClientContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final MaxAgeCacheInterceptor owner;

    public ClientContinuation(MaxAgeCacheInterceptor owner, Continuation completion) {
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
