/*
 * Coroutine body that starts a Yso banner load for a YsoBannerAd. It first stores the callback and
 * a weak reference to the activity on the owner, then takes the bid from the creative when it is
 * an AdRequestWithId. Without a bid it reports NO_FILL; otherwise it calls YsoNetwork.bannerLoad
 * with the owner's placement ID and a YsoLoadCallback wrapping a weak reference to the callback.
 * The body never suspends, so invoke runs it to completion and returns Unit.
 */
package ads.yso;

import kotlinx.coroutines.CoroutineScope;

import ads.api.AdLoadParams;
import ads.api.AdRequestWithId;

import ad.adapter.AdEventCallback;

import adError.AdError;
import adError.AdErrorCode;

import android.app.Activity;

import runtime.Companion;
import kotlin.Unit;

import com.ysocorp.ysonetwork.YsoNetwork;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function2;

public final class BannerLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the object passed to create, read back as the coroutine scope.
     */
    public Object result;
    public final YsoBannerAd owner;
    public final AdEventCallback callback;
    public final Activity activity;
    public final AdLoadParams creative;

    public BannerLoadCoroutine(YsoBannerAd ysoBannerAd, AdEventCallback adEventCallback, Activity activity, AdLoadParams adLoadParams, Continuation continuation) {
        super(2, continuation);
        this.owner = ysoBannerAd;
        this.callback = adEventCallback;
        this.activity = activity;
        this.creative = adLoadParams;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance bound to the new continuation, carrying over the same owner,
        // callback, activity and creative.
        BannerLoadCoroutine loadCoroutine = new BannerLoadCoroutine(this.owner, this.callback, this.activity, this.creative, continuation);
        loadCoroutine.result = obj;
        return loadCoroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        BannerLoadCoroutine loadCoroutine = (BannerLoadCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope coroutineScope = (CoroutineScope) this.result;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        YsoBannerAd owner = this.owner;
        AdEventCallback callback = this.callback;
        // Owner state is set before the bid check, so it is replaced even when the load ends in
        // NO_FILL.
        owner.callback = callback;
        owner.activityRef = new WeakReference<>(this.activity);
        AdLoadParams adLoadParams = this.creative;
        String bid = null;
        AdRequestWithId adRequestWithId = adLoadParams instanceof AdRequestWithId ? (AdRequestWithId) adLoadParams : null;
        if (adRequestWithId != null) {
            bid = adRequestWithId.bid;
        }
        Unit unit = Unit.INSTANCE;
        if (bid == null) {
            callback.onError(new AdError(AdErrorCode.NO_FILL, "Yso: Missing renderer creative"));
            return unit;
        }
        Object outcome;
        // A throw from bannerLoad is caught and wrapped, so it becomes an SDK_INTERNAL_ERROR
        // callback rather than escaping the coroutine.
        try {
            int marker = Companion.marker;
            // The load callback holds the callback weakly, so a pending load does not keep it
            // reachable.
            YsoNetwork.bannerLoad(YsoBannerAd._access$getPlacementData(owner).placementId, bid, new YsoLoadCallback(new WeakReference<>(callback)));
            outcome = unit;
        } catch (Throwable th) {
            int marker = Companion.marker;
            outcome = ResultKt.createFailure(th);
        }
        if (Companion.exceptionOrNull(outcome) != null) {
            callback.onError(new AdError(AdErrorCode.SDK_INTERNAL_ERROR, "Yso: Exception caught loading ad"));
        }
        return unit;
    }
}
