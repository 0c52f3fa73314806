/*
 * Keeps PendingPurchaseCollector.emit resumable, holding the resume value and the position between
 * suspensions.
 */
package app.billing.purchase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PendingPurchaseCollector collector;

    public CollectContinuation(PendingPurchaseCollector pendingPurchaseCollector, Continuation continuation) {
        super(continuation);
        this.collector = pendingPurchaseCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags a resumption, then calls emit again with a null value and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
