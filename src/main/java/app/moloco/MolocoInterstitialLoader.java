/*
 * Coroutine body that asks the Moloco SDK to create an interstitial for the controller's placement
 * and passes the result to a MolocoLoadCallback in its interstitial branch. create copies the
 * captured controller, handler and ad unit id into a new instance, invoke runs that copy
 * immediately, and the body returns Unit without suspending.
 */
package app.moloco;

import kotlin.Unit;

import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;

import java.lang.ref.WeakReference;

import ads.api.AdEventHandler;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MolocoInterstitialLoader extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final InterstitialAdController holder;
    public final AdEventHandler callback;
    public final String adUnitId;
    public MolocoInterstitialLoader(final InterstitialAdController holder, final AdEventHandler callback, final String adUnitId, final Continuation continuation) {
        this.holder = holder;
        this.callback = callback;
        this.adUnitId = adUnitId;
        super(2, continuation);
    }
    
    /**
     * The scope argument is dropped; only the captured fields are carried into the new instance.
     */
    public final Continuation create(final Object o, final Continuation continuation) {
        return (Continuation)new MolocoInterstitialLoader(this.holder, this.callback,this.adUnitId,(Continuation)continuation);
    }
    
    public final Object invoke(final Object o, final Object o2) {
        return ((MolocoInterstitialLoader)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }
    
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons continuation_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        // Index 1 selects the interstitial branch. The controller is passed as a weak reference
        // and again as the fallback for placement lookup, and adUnitId becomes the string given to
        // interstitialAd.load.
        Moloco.createInterstitial(new MediationInfo("o7"), InterstitialAdController.getPlacements(this.holder).placementId, null, (Function2) new MolocoLoadCallback(new WeakReference<InterstitialAdController>(this.holder), this.callback,this.holder,this.adUnitId, 1));
        return Unit.INSTANCE;
    }
}
