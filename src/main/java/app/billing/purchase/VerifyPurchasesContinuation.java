/*
 * Keeps PurchaseVerifier's verifyPurchases loop resumable. It saves the iterator, the current
 * request and record, and the index, total, verified and failed counts, so the loop can continue
 * at the same element after each suspension.
 */
package app.billing.purchase;

import kotlin.coroutines.Continuation;
import records.PurchaseRecord;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import verification.VerificationRequest;

import java.util.Iterator;

public final class VerifyPurchasesContinuation extends ContinuationImpl {
    public VerificationRequest request;
    public PurchaseRecord record;
    public Object result;
    public Iterator iterator;
    public int label;
    public int index;
    public int total;
    public int verified;
    public int failed;
    public final PurchaseVerifier verifier;

    public VerifyPurchasesContinuation(PurchaseVerifier purchaseVerifier, Continuation continuation) {
        super(continuation);
        this.verifier = purchaseVerifier;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags a resumption, then re-enters verifyPurchases with a null argument and this
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return PurchaseVerifier._access$verifyPurchases(this.verifier, null, this);
    }
}
