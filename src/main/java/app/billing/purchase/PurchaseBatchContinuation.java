/*
 * Keeps PurchaseProcessor.updatePurchase resumable; only the resume value and the position are
 * saved.
 */
package app.billing.purchase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PurchaseBatchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PurchaseProcessor processor;

    public PurchaseBatchContinuation(PurchaseProcessor purchaseProcessor, Continuation continuation) {
        super(continuation);
        this.processor = purchaseProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags a resumption, then calls updatePurchase with null arguments and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.processor.updatePurchase(null, null, this);
    }
}
