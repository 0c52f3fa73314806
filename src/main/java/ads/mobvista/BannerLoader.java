/*
 * Loads a Mobvista banner from a preloaded bid as a coroutine body that never suspends. It runs
 * only when the request is an AdRequestWithId: it binds the callback to the placement, builds and
 * initialises an MBBannerView with the placement's unit and placement ids, attaches a listener,
 * starts the bid load and keeps the view on the placement. Any other request reports NO_FILL to
 * the callback at once.
 */
package ads.mobvista;

import kotlinx.coroutines.CoroutineScope;

import ad.adapter.AdEventCallback;

import ads.api.AdLoadParams;
import ads.api.AdRequestWithId;

import adError.AdError;
import adError.AdErrorCode;

import android.app.Activity;

import kotlin.Unit;

import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.lang.ref.WeakReference;

public final class BannerLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;
    public final AdEventCallback listener;
    public final MobvistaBannerAd placement;
    public final AdLoadParams request;

    public BannerLoader(AdLoadParams adLoadParams, MobvistaBannerAd mobvistaBannerAd, AdEventCallback adEventCallback, Activity activity, Continuation continuation) {
        super(2, continuation);
        this.request = adLoadParams;
        this.placement = mobvistaBannerAd;
        this.listener = adEventCallback;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance holding the same request, placement, callback and
        // activity.
        return new BannerLoader(this.request, this.placement, this.listener, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BannerLoader bannerLoader = (BannerLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded; outcomes reach the caller only through the
        // callback.
        bannerLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed Result, before any ad work starts.
        ResultKt.throwOnFailure(obj);
        AdLoadParams adLoadParams = this.request;
        if (adLoadParams instanceof AdRequestWithId) {
            MobvistaBannerAd mobvistaBannerAd = this.placement;
            mobvistaBannerAd.listener = this.listener;
            MBBannerView bannerView = new MBBannerView(this.activity);
            bannerView.init(new BannerSize(4, 0, 0), MobvistaBannerAd.getPlacementData(mobvistaBannerAd).unitId, MobvistaBannerAd.getPlacementData(mobvistaBannerAd).placementId);
            // The SDK listener holds the callback only through a WeakReference, so the banner view
            // does not keep it strongly reachable.
            bannerView.setBannerAdListener(new MobvistaBannerListener(0, new WeakReference<>(this.listener)));
            bannerView.loadFromBid(((AdRequestWithId) adLoadParams).bid);
            // The view is kept on the placement only after its load has been started.
            mobvistaBannerAd.bannerView = bannerView;
        } else {
            this.listener.onLoadFailed(new AdError(AdErrorCode.NO_FILL, "No valid preloaded bid data"));
        }
        return Unit.INSTANCE;
    }
}
