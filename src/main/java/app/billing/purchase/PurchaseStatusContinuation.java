/*
 * Keeps PurchaseProcessor.checkPurchaseStatus resumable, storing only the resume value and the
 * label.
 */
package app.billing.purchase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PurchaseStatusContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PurchaseProcessor processor;

    public PurchaseStatusContinuation(PurchaseProcessor purchaseProcessor, Continuation continuation) {
        super(continuation);
        this.processor = purchaseProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Keeps the resume point and flags the re-entry before checkPurchaseStatus is called
        // again.
        this.label |= Integer.MIN_VALUE;
        return this.processor.checkPurchaseStatus(null, null, this);
    }
}
