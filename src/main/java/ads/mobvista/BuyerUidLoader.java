/*
 * Produces the Mobvista bidding identity as a pair of the network name and a one-entry map under
 * "buyeruid", read from BidManager with the stored context; the body never suspends.
 */
package ads.mobvista;

import kotlinx.coroutines.CoroutineScope;

import kotlin.TuplesKt;

import android.content.Context;

import kotlin.Unit;

import com.mbridge.msdk.mbbid.out.BidManager;

import kotlin.collections.MapsKt;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class BuyerUidLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public BuyerUidLoader(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BuyerUidLoader(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the ad loaders, this returns the body's value, so the caller receives the pair
        // itself.
        return ((BuyerUidLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return TuplesKt.to("Mobvista", MapsKt.mapOf(TuplesKt.to("buyeruid", BidManager.getBuyerUid(this.context))));
    }
}
