/*
 * Holds the paused state of a BidTokenProvider.fetchBidToken call. When resumed, invokeSuspend
 * stores the incoming value in result, sets the sign bit of label, and calls fetchBidToken again
 * with this object as its continuation.
 */
package ads.mediation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdLoadContinuation extends ContinuationImpl {
    public String adUnitId;
    public int label;
    public String placementName;
    public Object result;
    public final BidTokenProvider this$0;

    public AdLoadContinuation(BidTokenProvider bidTokenProvider, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = bidTokenProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchBidToken(null, this);
    }
}
