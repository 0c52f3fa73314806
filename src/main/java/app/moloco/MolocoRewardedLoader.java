package app.moloco;

import stdlib.Unit;

import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;

import java.lang.ref.WeakReference;

import ads.api.AdEventHandler;
import continuations.Continuation2;
import intrinsics.CoroutineSingletons;
import results.ResultUtils;
import lambdas.ContinuationImpl2;
import functions.Function2;

/**
 * Coroutine that asks Moloco to create a rewarded interstitial for the holder's placement. The
 * result is delivered to MolocoLoadCallback branch 2.
 */
public final class MolocoRewardedLoader extends ContinuationImpl2 implements Function2
{
    public final RewardedAdController holder;
    public final AdEventHandler callback;
    public final String adUnitId;
    public MolocoRewardedLoader(final RewardedAdController holder, final AdEventHandler callback, final String adUnitId, final Continuation2 continuation) {
        this.holder = holder;
        this.callback = callback;
        this.adUnitId = adUnitId;
        super(2, continuation);
    }
    
    public final Continuation2 create(final Object o, final Continuation2 continuation) {
        // The scope argument is dropped; each invoke builds a fresh instance from the same fields.
        return (Continuation2)new MolocoRewardedLoader(this.holder, this.callback,this.adUnitId,(Continuation2)continuation);
    }
    
    public final Object invoke(final Object o, final Object o2) {
        return ((MolocoRewardedLoader)this.create(o, (Continuation2)o2)).invokeSuspend(Unit.INSTANCE);
    }
    
    public final Object invokeSuspend(final Object o) {
        // The body never suspends, so this marker is never returned.
        final CoroutineSingletons continuation_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(o);
        // The holder is weak as target and strong as secondary; the fallback error path reads the
        // placement id from the strong one.
        Moloco.createRewardedInterstitial(new MediationInfo("o7"), RewardedAdController.getPlacements(this.holder).placementId, null, (Function2) new MolocoLoadCallback(new WeakReference<RewardedAdController>(this.holder), this.callback,this.holder,this.adUnitId, 2));
        return Unit.INSTANCE;
    }
}
