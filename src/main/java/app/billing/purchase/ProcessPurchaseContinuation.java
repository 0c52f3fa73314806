/*
 * Keeps PurchaseProcessor.verifyPurchase resumable, saving the purchase, its product descriptor
 * and an attempt count across suspensions.
 */
package app.billing.purchase;

import com.ixtenix.felis.billing.core.database.Purchase;
import errors.PurchaseFlowException;
import products.ProductDescriptor;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessPurchaseContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Purchase purchase;
    public int attempt;
    public final PurchaseProcessor processor;
    public ProductDescriptor descriptor;

    /**
     * The parent must be a ContinuationImpl, as the parameter type requires.
     */
    public ProcessPurchaseContinuation(PurchaseProcessor purchaseProcessor, ContinuationImpl continuation) {
        super(continuation);
        this.processor = purchaseProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws PurchaseFlowException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // On resume, verifyPurchase is called with null and zero arguments plus this continuation;
        // it may throw PurchaseFlowException, which invokeSuspend declares.
        return this.processor.verifyPurchase((Purchase) null, (ProductDescriptor) null, 0, this);
    }
}
