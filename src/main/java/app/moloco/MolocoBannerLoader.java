/*
 * Coroutine body that asks the Moloco SDK to create a banner for the holder's placement and hands
 * the result to a MolocoLoadCallback in its banner branch. create copies the captured holder,
 * listener and ad unit id into a new instance, invoke runs that copy at once, and the body returns
 * Unit without suspending.
 */
package app.moloco;

import kotlin.Unit;

import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;

import java.lang.ref.WeakReference;

import ad.adapter.AdEventCallback;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MolocoBannerLoader extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final BannerAd2 holder;
    public final AdEventCallback listener;
    public final String adUnitId;
    public MolocoBannerLoader(final BannerAd2 holder, final AdEventCallback listener, final String adUnitId, final Continuation continuation) {
        this.holder = holder;
        this.listener = listener;
        this.adUnitId = adUnitId;
        super(2, continuation);
    }
    
    /**
     * The scope argument is not kept; only the captured fields carry over to the new instance.
     */
    public final Continuation create(final Object o, final Continuation continuation) {
        return (Continuation)new MolocoBannerLoader(this.holder, this.listener ,this.adUnitId,(Continuation)continuation);
    }
    
    public final Object invoke(final Object o, final Object o2) {
        return ((MolocoBannerLoader)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }
    
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons continuation_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        // Index 0 selects the banner branch. The holder goes in twice: as a weak reference, and as
        // the fallback used for placement lookup. adUnitId becomes the string passed to
        // banner.load.
        Moloco.createBanner(new MediationInfo("o7"), BannerAd2.getPlacements(this.holder).placementId, null, (Function2) new MolocoLoadCallback(new WeakReference<BannerAd2>(this.holder), this.listener ,this.holder,this.adUnitId, 0));
        return Unit.INSTANCE;
    }
}
