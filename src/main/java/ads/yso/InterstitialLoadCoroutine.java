/*
 * Coroutine body that starts a Yso interstitial load for a YsoInterstitialAd. It records the
 * listener on the owner, reads the bid from the creative only when the creative is an
 * AdRequestWithId, and reports NO_FILL if no bid is found. With a bid it calls
 * YsoNetwork.interstitialLoad using the owner's placement ID and a YsoLoadCallback that holds the
 * listener weakly. The body has no suspension point, so invoke completes it synchronously and
 * returns Unit.
 */
package ads.yso;

import kotlinx.coroutines.CoroutineScope;

import ads.api.AdEventHandler;
import ads.api.AdLoadParams;
import ads.api.AdRequestWithId;

import adError.AdError;
import adError.AdErrorCode;

import runtime.Companion;
import kotlin.Unit;

import com.ysocorp.ysonetwork.YsoNetwork;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function2;

public final class InterstitialLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Stores the argument given to create and is read back as the coroutine scope.
     */
    public Object result;
    public final YsoInterstitialAd owner;
    public final AdEventHandler listener;
    public final AdLoadParams creative;

    public InterstitialLoadCoroutine(YsoInterstitialAd ysoInterstitialAd, AdEventHandler adEventHandler, AdLoadParams adLoadParams, Continuation continuation) {
        super(2, continuation);
        this.owner = ysoInterstitialAd;
        this.listener = adEventHandler;
        this.creative = adLoadParams;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured owner, listener and creative into a new instance tied to the given
        // continuation.
        InterstitialLoadCoroutine loadCoroutine = new InterstitialLoadCoroutine(this.owner, this.listener, this.creative, continuation);
        loadCoroutine.result = obj;
        return loadCoroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        InterstitialLoadCoroutine loadCoroutine = (InterstitialLoadCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope coroutineScope = (CoroutineScope) this.result;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any work.
        ResultKt.throwOnFailure(result);
        YsoInterstitialAd owner = this.owner;
        AdEventHandler listener = this.listener;
        // Assigned before the bid check, so even a NO_FILL outcome leaves this listener on the
        // owner.
        owner.callback = listener;
        AdLoadParams adLoadParams = this.creative;
        String bid = null;
        AdRequestWithId adRequestWithId = adLoadParams instanceof AdRequestWithId ? (AdRequestWithId) adLoadParams : null;
        if (adRequestWithId != null) {
            bid = adRequestWithId.bid;
        }
        Unit unit = Unit.INSTANCE;
        if (bid == null) {
            listener.onError(new AdError(AdErrorCode.NO_FILL, "Yso: Missing renderer creative"));
            return unit;
        }
        Object outcome;
        // Exceptions thrown synchronously by interstitialLoad are wrapped as a Failure and surface
        // as SDK_INTERNAL_ERROR below.
        try {
            int marker = Companion.marker;
            YsoNetwork.interstitialLoad(YsoInterstitialAd._access$getPlacementData(owner).placementId, bid, new YsoLoadCallback(new WeakReference<>(listener)));
            outcome = unit;
        } catch (Throwable th) {
            int marker = Companion.marker;
            outcome = ResultKt.createFailure(th);
        }
        if (Companion.exceptionOrNull(outcome) != null) {
            listener.onError(new AdError(AdErrorCode.SDK_INTERNAL_ERROR, "Yso: Exception caught loading ad"));
        }
        return unit;
    }
}
