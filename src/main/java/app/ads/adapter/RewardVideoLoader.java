/*
 * Coroutine body that loads a Mobvista rewarded video from a preloaded bid, in the same shape as
 * the banner and interstitial loaders. For a Renderer placement it sets the holder's callback and
 * creates an MBBidRewardVideoHandler from the activity and the holder's ids. It then attaches a
 * forwarder that holds the listener weakly, calls loadFromBid with the creative and stores the
 * handler. Any other placement makes it report NO_FILL with "No valid preloaded bid data".
 */
package app.ads.adapter;

import ads.error.AdError2;
import ads.error.AdErrorCode;

import ads.listener.AdCallbackForwarder;
import ads.state.AdCallback;
import ads.state.AdContext;
import ads.state.Renderer;

import android.app.Activity;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;

import java.lang.ref.WeakReference;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

/**
 * Loads a Mobvista rewarded video from a preloaded bid.
 */
public final class RewardVideoLoader extends SuspendLambda implements Function2<Object, Object, Object> {
  public final AdContext placement;
  public final MobvistaRewardedBidder holder;
  public final AdCallback listener;
  public final Activity activity;

  public RewardVideoLoader(
      final AdContext placement,
      final MobvistaRewardedBidder holder,
      final AdCallback listener,
      final Activity activity,
      final Continuation completion) {
    super(2, completion);
    this.placement = placement;
    this.holder = holder;
    this.listener = listener;
    this.activity = activity;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    final AdCallback listener = this.listener;
    final Activity activity = this.activity;
    return new RewardVideoLoader(placement, holder, listener, activity, completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    // Works on a fresh copy from create and always returns Unit, discarding the result of
    // invokeSuspend.
    RewardVideoLoader loader = (RewardVideoLoader) create(p1, (Continuation) p2);
    Unit unit = Unit.INSTANCE;
    loader.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows if the incoming result is a failure; the Unit passed by invoke never is.
    ResultKt.throwOnFailure(result);
    AdContext placement = this.placement;
    AdCallback listener = this.listener;
    // The Renderer check decides between loading and failing; the failure path leaves
    // holder.callback and holder.bidHandler untouched.
    if (placement instanceof Renderer) {
      MobvistaRewardedBidder holder = this.holder;
      holder.callback = listener;

      String placementId = holder.getPlacementData().placementId;
      String unitId = holder.getPlacementData().unitId;
      Activity activity = this.activity;
      // Built with the activity itself, as BannerLoader does, whereas InterstitialLoader passes
      // the application context.
      MBBidRewardVideoHandler mBBidRewardVideoHandler =
          new MBBidRewardVideoHandler(
              activity,
              placementId,
              unitId);
      WeakReference reference = new WeakReference<>(listener);
      // The forwarder sees the listener only through the WeakReference and is built with first
      // argument 1, where the banner and interstitial loaders pass 0.
      mBBidRewardVideoHandler.setRewardVideoListener(
          new AdCallbackForwarder(1, reference));
      mBBidRewardVideoHandler.loadFromBid(((Renderer) placement).getCreative());
      // Assigned after loadFromBid, so the holder only ever refers to a handler that has already
      // started loading.
      holder.bidHandler = mBBidRewardVideoHandler;
    } else {
      AdErrorCode code = AdErrorCode.NO_FILL;
      listener.onLoadFailed(new AdError2(code, "No valid preloaded bid data"));
    }

    return Unit.INSTANCE;
  }
}
