/*
 * Loads a Mobvista rewarded video from a preloaded bid as a coroutine body that never suspends.
 * Given an AdRequestWithId it records the callback on the placement, builds an
 * MBBidRewardVideoHandler with the activity and the placement's unit and placement ids, sets a
 * listener that reaches the callback through a WeakReference, loads the bid and stores the handler
 * in the placement's handler field. Any other request reports NO_FILL right away.
 */
package ads.mobvista;

import kotlinx.coroutines.CoroutineScope;

import ads.api.AdEventHandler;
import ads.api.AdLoadParams;
import ads.api.AdRequestWithId;

import ads.banner.WeakInterstitialListener;

import adError.AdError;
import adError.AdErrorCode;

import android.app.Activity;

import kotlin.Unit;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.lang.ref.WeakReference;

public final class RewardVideoLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;
    public final AdEventHandler listener;
    public final MobvistaRewardVideoAd placement;
    public final AdLoadParams request;

    public RewardVideoLoader(AdLoadParams adLoadParams, MobvistaRewardVideoAd mobvistaRewardVideoAd, AdEventHandler adEventHandler, Activity activity, Continuation continuation) {
        super(2, continuation);
        this.request = adLoadParams;
        this.placement = mobvistaRewardVideoAd;
        this.listener = adEventHandler;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AdEventHandler adEventHandler = this.listener;
        Activity activity = this.activity;
        // Builds a fresh instance carrying the same inputs for each run.
        return new RewardVideoLoader(this.request, this.placement, adEventHandler, activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RewardVideoLoader rewardVideoLoader = (RewardVideoLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's value is dropped; Unit goes back and outcomes arrive through the callback.
        rewardVideoLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed Result before doing anything else.
        ResultKt.throwOnFailure(obj);
        AdLoadParams adLoadParams = this.request;
        if (adLoadParams instanceof AdRequestWithId) {
            MobvistaRewardVideoAd mobvistaRewardVideoAd = this.placement;
            mobvistaRewardVideoAd.listener = this.listener;
            // Unlike the interstitial path, this handler gets the activity itself rather than the
            // application context.
            MBBidRewardVideoHandler handler = new MBBidRewardVideoHandler(this.activity, MobvistaRewardVideoAd.getPlacementData(mobvistaRewardVideoAd).unitId, MobvistaRewardVideoAd.getPlacementData(mobvistaRewardVideoAd).placementId);
            handler.setRewardVideoListener(new WeakInterstitialListener(1, new WeakReference<>(this.listener)));
            handler.loadFromBid(((AdRequestWithId) adLoadParams).bid);
            mobvistaRewardVideoAd.handler = handler;
        } else {
            // Reported synchronously on the calling coroutine; no handler is created or stored in
            // this case.
            this.listener.onLoadFailed(new AdError(AdErrorCode.NO_FILL, "No valid preloaded bid data"));
        }
        return Unit.INSTANCE;
    }
}
