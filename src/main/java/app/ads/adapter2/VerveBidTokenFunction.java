/*
 * invokeSuspend passes the key "bid_token" and HyBid's current signal data to H7_2.l and returns
 * BidResult.Success without suspending. invoke builds a fresh instance through create for each
 * call, so no state carries over.
 */
package app.ads.adapter2;

import ads.state.BidResult;

import dramerex.H7_2;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import net.pubnative.lite.sdk.HyBid;

/** Coroutine body that returns HyBid's custom request signal data as the Verve bid token. */
public final class VerveBidTokenFunction extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arity 2 matches Function2; the incoming obj is ignored, so the new instance carries only
        // the continuation.
        return new VerveBidTokenFunction(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((VerveBidTokenFunction) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the coroutine resumed with a failure, so a failed resumption produces no
        // bid result.
        ResultKt.throwOnFailure(obj);
        return new BidResult.Success("Verve", H7_2.l("bid_token", HyBid.getCustomRequestSignalData()), "");
    }

    public VerveBidTokenFunction(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
