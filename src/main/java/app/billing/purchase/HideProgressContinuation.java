/*
 * Keeps BillingCore's hide-progress-dialog call resumable, storing only the resume value and the
 * position.
 */
package app.billing.purchase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HideProgressContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final BillingCore billingCore;

    public HideProgressContinuation(BillingCore billingCore, Continuation continuation) {
        super(continuation);
        this.billingCore = billingCore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the re-entry as a resumption, keeps the saved position, and then resumes through
        // BillingCore's accessor.
        this.label |= Integer.MIN_VALUE;
        return BillingCore._access$hideProgressDialog(this.billingCore, this);
    }
}
