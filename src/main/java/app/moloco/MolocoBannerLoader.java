package app.moloco;

import stdlib.Unit;

import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;

import java.lang.ref.WeakReference;

import ad.adapter.AdEventCallback;
import continuations.Continuation2;
import intrinsics.CoroutineSingletons;
import results.ResultUtils;
import lambdas.ContinuationImpl2;
import functions.Function2;

/**
 * Coroutine that asks Moloco to create a banner for the holder's placement. The result is
 * delivered to MolocoLoadCallback branch 0.
 */
public final class MolocoBannerLoader extends ContinuationImpl2 implements Function2
{
    public final BannerAd2 holder;
    public final AdEventCallback listener;
    public final String adUnitId;
    public MolocoBannerLoader(final BannerAd2 holder, final AdEventCallback listener, final String adUnitId, final Continuation2 continuation) {
        this.holder = holder;
        this.listener = listener;
        this.adUnitId = adUnitId;
        super(2, continuation);
    }
    
    public final Continuation2 create(final Object o, final Continuation2 continuation) {
        // The scope argument is dropped; each invoke builds a fresh instance from the same fields.
        return (Continuation2)new MolocoBannerLoader(this.holder, this.listener ,this.adUnitId,(Continuation2)continuation);
    }
    
    public final Object invoke(final Object o, final Object o2) {
        return ((MolocoBannerLoader)this.create(o, (Continuation2)o2)).invokeSuspend(Unit.INSTANCE);
    }
    
    public final Object invokeSuspend(final Object o) {
        // The body never suspends, so this marker is never returned.
        final CoroutineSingletons continuation_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(o);
        // The holder is passed twice: weakly as target, and strongly as secondary for the fallback
        // error's placement id.
        Moloco.createBanner(new MediationInfo("o7"), BannerAd2.getPlacements(this.holder).placementId, null, (Function2) new MolocoLoadCallback(new WeakReference<BannerAd2>(this.holder), this.listener ,this.holder,this.adUnitId, 0));
        return Unit.INSTANCE;
    }
}
