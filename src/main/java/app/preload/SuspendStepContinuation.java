/*
 * Holds the state of a suspended PreloadHandler.handle call. Resuming stores the value, sets the
 * sign bit of label and calls handle again with three null arguments and this continuation.
 */
package app.preload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendStepContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PreloadHandler this$0;

    public SuspendStepContinuation(PreloadHandler preloadHandler, Continuation continuation) {
        super(continuation);
        this.this$0 = preloadHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handle(null, null, null, this);
    }
}
