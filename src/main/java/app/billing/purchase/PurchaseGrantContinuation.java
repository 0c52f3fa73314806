/*
 * Keeps PurchaseProcessor.grantPurchase resumable, saving its purchase, product info, product
 * details, attempt and step counters and a boolean flag across suspensions.
 */
package app.billing.purchase;

import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.InAppProductDetails;
import products.ProductInfo;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PurchaseGrantContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public ProductInfo productInfo;
    public InAppProductDetails productDetails;
    public int attempt;
    public int step;
    public boolean flag;
    public final PurchaseProcessor processor;
    public Purchase purchase;

    /**
     * The parent must be a ContinuationImpl, as the parameter type requires.
     */
    public PurchaseGrantContinuation(PurchaseProcessor purchaseProcessor, ContinuationImpl continuation) {
        super(continuation);
        this.processor = purchaseProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags a resumption, then re-enters grantPurchase with null, false and zero arguments
        // plus this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.processor.grantPurchase(null, null, false, 0, this);
    }
}
