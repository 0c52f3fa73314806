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
 * Coroutine that asks Moloco to create an interstitial for the holder's placement. The result is
 * delivered to MolocoLoadCallback branch 1.
 */
public final class MolocoInterstitialLoader extends ContinuationImpl2 implements Function2
{
    public final InterstitialAdController holder;
    public final AdEventHandler callback;
    public final String adUnitId;
    public MolocoInterstitialLoader(final InterstitialAdController holder, final AdEventHandler callback, final String adUnitId, final Continuation2 continuation) {
        this.holder = holder;
        this.callback = callback;
        this.adUnitId = adUnitId;
        super(2, continuation);
    }
    
    public final Continuation2 create(final Object o, final Continuation2 continuation) {
        // The scope argument is dropped; each invoke builds a fresh instance from the same fields.
        return (Continuation2)new MolocoInterstitialLoader(this.holder, this.callback,this.adUnitId,(Continuation2)continuation);
    }
    
    public final Object invoke(final Object o, final Object o2) {
        return ((MolocoInterstitialLoader)this.create(o, (Continuation2)o2)).invokeSuspend(Unit.INSTANCE);
    }
    
    public final Object invokeSuspend(final Object o) {
        // The body never suspends, so this marker is never returned.
        final CoroutineSingletons continuation_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(o);
        // The holder goes in weakly as target and strongly as secondary; the strong one supplies
        // the placement id for error reports.
        Moloco.createInterstitial(new MediationInfo("o7"), InterstitialAdController.getPlacements(this.holder).placementId, null, (Function2) new MolocoLoadCallback(new WeakReference<InterstitialAdController>(this.holder), this.callback,this.holder,this.adUnitId, 1));
        return Unit.INSTANCE;
    }
}
