/*
 * Keeps PurchaseProcessor's processPurchase step resumable, saving the purchase and the product
 * descriptor it works on across a suspension.
 */
package app.billing.purchase;

import com.ixtenix.felis.billing.core.database.Purchase;
import kotlin.coroutines.Continuation;
import products.ProductDescriptor;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessPurchaseStepContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Purchase purchase;
    public ProductDescriptor descriptor;
    public final PurchaseProcessor processor;

    public ProcessPurchaseStepContinuation(PurchaseProcessor purchaseProcessor, Continuation continuation) {
        super(continuation);
        this.processor = purchaseProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the resume flag, then re-enters processPurchase through the accessor, passing a
        // null purchase and this continuation.
        this.label |= Integer.MIN_VALUE;
        return PurchaseProcessor._access$processPurchase(this.processor, null, this);
    }
}
