/*
 * Loads a Mobvista interstitial from a preloaded bid as a coroutine body with no suspension point.
 * For an AdRequestWithId it stores the callback on the placement, creates an
 * MBBidNewInterstitialHandler from the application context and the placement's unit and placement
 * ids, attaches a weakly held listener, starts the load and keeps the handler on the placement.
 * Other request types report NO_FILL immediately.
 */
package ads.mobvista;

import kotlinx.coroutines.CoroutineScope;

import ads.api.AdEventHandler;
import ads.api.AdLoadParams;
import ads.api.AdRequestWithId;

import ads.banner.WeakAdListener;

import adError.AdError;
import adError.AdErrorCode;

import android.app.Activity;

import kotlin.Unit;

import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.lang.ref.WeakReference;

public final class InterstitialLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;
    public final AdEventHandler listener;
    public final MobvistaInterstitialAd placement;
    public final AdLoadParams request;

    public InterstitialLoader(AdLoadParams adLoadParams, MobvistaInterstitialAd mobvistaInterstitialAd, AdEventHandler adEventHandler, Activity activity, Continuation continuation) {
        super(2, continuation);
        this.request = adLoadParams;
        this.placement = mobvistaInterstitialAd;
        this.listener = adEventHandler;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AdEventHandler adEventHandler = this.listener;
        Activity activity = this.activity;
        // Copies the same four inputs into a fresh instance for each run.
        return new InterstitialLoader(this.request, this.placement, adEventHandler, activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        InterstitialLoader interstitialLoader = (InterstitialLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        interstitialLoader.invokeSuspend(unit);
        // Returns Unit whatever the body returns; results reach the caller through the callback.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown here, before the placement is touched.
        ResultKt.throwOnFailure(obj);
        AdLoadParams adLoadParams = this.request;
        if (adLoadParams instanceof AdRequestWithId) {
            MobvistaInterstitialAd mobvistaInterstitialAd = this.placement;
            mobvistaInterstitialAd.listener = this.listener;
            // Uses the application context rather than the activity, so the activity itself is not
            // handed to the SDK handler.
            MBBidNewInterstitialHandler handler = new MBBidNewInterstitialHandler(this.activity.getApplicationContext(), MobvistaInterstitialAd.getPlacementData(mobvistaInterstitialAd).unitId, MobvistaInterstitialAd.getPlacementData(mobvistaInterstitialAd).placementId);
            // The WeakReference keeps the SDK listener from holding the callback strongly.
            handler.setInterstitialVideoListener(new WeakAdListener(1, new WeakReference(this.listener)));
            handler.loadFromBid(((AdRequestWithId) adLoadParams).bid);
            mobvistaInterstitialAd.interstitialHandler = handler;
        } else {
            // Reported synchronously on the calling coroutine; no handler is created or stored in
            // this case.
            this.listener.onLoadFailed(new AdError(AdErrorCode.NO_FILL, "No valid preloaded bid data"));
        }
        return Unit.INSTANCE;
    }
}
