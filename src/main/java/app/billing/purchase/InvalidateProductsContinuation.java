/*
 * Keeps BillingCore's product invalidation resumable. savedCore holds a BillingCore reference
 * across a suspension, while billingCore is the fixed instance that is resumed.
 */
package app.billing.purchase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InvalidateProductsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public BillingCore savedCore;
    public final BillingCore billingCore;

    public InvalidateProductsContinuation(BillingCore billingCore, Continuation continuation) {
        super(continuation);
        this.billingCore = billingCore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption without losing the recorded position.
        this.label |= Integer.MIN_VALUE;
        return BillingCore._access$invalidateProducts(this.billingCore, this);
    }
}
