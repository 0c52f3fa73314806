/*
 * Continuation for AdServiceFacade.canShowBanner. On resume it stores the result, sets the sign
 * bit of label to mark the call as a resume, and re-enters canShowBanner with 0.0.
 */
package app.ads.facade;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlushContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AdServiceFacade owner;

    public FlushContinuation(AdServiceFacade adServiceFacade, ContinuationImpl continuation) {
        super(continuation);
        this.owner = adServiceFacade;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.canShowBanner(0.0d, this);
    }
}
