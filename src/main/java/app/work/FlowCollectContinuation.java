/*
 * Resumes FlowCollector2.emit on the collector captured at construction, after saving the resumed
 * value, passing null as the emitted value and this object as the continuation.
 */
package app.work;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation of the collector's emit.
public final class FlowCollectContinuation extends ContinuationImpl {

    public final flow.FlowCollector2 collector;
    public Object result;
    public int label;

    public FlowCollectContinuation(flow.FlowCollector2 flowCollector, Continuation continuation) {
        super(continuation);
        this.collector = flowCollector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resume rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
