/*
 * Keeps BillingConnectionManager's connect call resumable, carrying a startTime value across a
 * suspension along with the resume value and the position.
 */
package app.billing.purchase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public long startTime;
    public final BillingConnectionManager manager;

    public ConnectContinuation(BillingConnectionManager billingConnectionManager, Continuation continuation) {
        super(continuation);
        this.manager = billingConnectionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption, then re-enters connect through the manager's static
        // accessor.
        this.label |= Integer.MIN_VALUE;
        return BillingConnectionManager._access$connect(this.manager, this);
    }
}
