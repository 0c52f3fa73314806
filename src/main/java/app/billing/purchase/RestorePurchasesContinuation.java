/*
 * Keeps PurchaseProcessor.restorePurchase resumable; purchase and savedProcessor carry a purchase
 * and a processor reference across a suspension.
 */
package app.billing.purchase;

import com.ixtenix.felis.billing.core.database.Purchase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RestorePurchasesContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Purchase purchase;
    public PurchaseProcessor savedProcessor;
    public final PurchaseProcessor processor;

    public RestorePurchasesContinuation(PurchaseProcessor purchaseProcessor, Continuation continuation) {
        super(continuation);
        this.processor = purchaseProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags a resumption, then re-enters restorePurchase with a null purchase and this
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.processor.restorePurchase(null, this);
    }
}
