/*
 * Continuation for BidTokenFetcher.generateBidToken in Kotlin's coroutine state-machine form: the
 * fields keep the format, unit and placement ids and the label across suspension, and
 * invokeSuspend stores the resumed result and calls generateBidToken again with itself.
 */
package app.ads.unity;

import com.unity3d.ads.AdFormat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendLoader extends ContinuationImpl {
    public AdFormat adFormat;
    public String adUnitId;
    public String placementId;
    public Object result;
    public int label;

    public final BidTokenFetcher owner;

    public SuspendLoader(BidTokenFetcher fetcher, Continuation completion) {
        super(completion);
        this.owner = fetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the suspending call that it is being resumed.
        this.label |= 0x80000000;
        return this.owner.generateBidToken(null, this);
    }
}
