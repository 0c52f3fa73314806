/*
 * Continuation for AdServiceFacade.canShowRewarded. On resume it keeps the result, sets the sign
 * bit of label to mark a resume, and calls canShowRewarded again with itself.
 */
package app.ads.facade;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResetContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AdServiceFacade owner;

    public ResetContinuation(AdServiceFacade adServiceFacade, ContinuationImpl continuation) {
        super(continuation);
        this.owner = adServiceFacade;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.canShowRewarded(this);
    }
}
