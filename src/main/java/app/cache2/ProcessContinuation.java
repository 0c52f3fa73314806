/*
 * Keeps the resumed value, a label, and slots for session, request config and type for the static
 * CacheRequestExecutor.executeRequest. On resume it calls that method with three nulls and itself,
 * and it has no owner because the target is static.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {

    public Object result;

    public SessionState session;

    public RequestConfig config;

    public Class type;

    public int label;

    public ProcessContinuation(kotlin.coroutines.Continuation completion) {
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
