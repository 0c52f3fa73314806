/*
 * Coroutine body that produces a Mobvista bid result without suspending. It reads the buyer uid
 * for the activity from BidManager, passes it with the key "buyeruid" to H7_2.l, and wraps the
 * outcome in a BidResult.Success named "Mobvista" with an empty last argument.
 */
package app.ads.adapter;

import ads.state.BidResult;

import dramerex.H7_2;

import android.app.Activity;

import com.mbridge.msdk.mbbid.out.BidManager;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

/**
 * Reads the Mobvista buyer uid for bidding.
 */
public final class BuyerUidCollector extends SuspendLambda implements Function2<Object, Object, Object> {
  public final Activity activity;

  public BuyerUidCollector(final Activity activity, final Continuation completion) {
    super(2, completion);
    this.activity = activity;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new BuyerUidCollector(activity, completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    // Unlike the loaders in this package, invoke returns what invokeSuspend produces, here the
    // BidResult.Success.
    return ((BuyerUidCollector) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons sp = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(result);
    return new BidResult.Success(
        "Mobvista",
        H7_2.l("buyeruid", BidManager.getBuyerUid(this.activity)),
        "");
  }
}
