/*
 * Keeps PurchaseProcessor's schedulePurchaseVerification resumable, saving the purchase and its
 * InAppProductDetails across a suspension, and re-enters it through the processor's static
 * accessor.
 */
package app.billing.purchase;

import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.InAppProductDetails;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SchedulePurchaseVerificationContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Purchase purchase;
    public final PurchaseProcessor processor;
    public InAppProductDetails productDetails;

    public SchedulePurchaseVerificationContinuation(PurchaseProcessor purchaseProcessor, Continuation continuation) {
        super(continuation);
        this.processor = purchaseProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Keeps the position in the low bits and sets the sign bit to mark a resumption.
        this.label |= Integer.MIN_VALUE;
        return PurchaseProcessor._access$schedulePurchaseVerification(this.processor, null, null, this);
    }
}
