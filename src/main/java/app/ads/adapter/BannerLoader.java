/*
 * Coroutine body that turns a preloaded bid into a Mobvista banner view without ever suspending.
 * invoke copies the lambda through create and runs invokeSuspend once. If the placement is a
 * Renderer, it stores the listener on the holder, builds and initialises an MBBannerView, loads it
 * from the bid creative and keeps the view on the holder. Any other placement gets a NO_FILL
 * failure instead.
 */
package app.ads.adapter;

import ad.mediation2.AdCallbackDelegate;

import aderror.AdError2;
import aderror.AdErrorCode;

import ads.state.AdContext;
import ads.state.Renderer;

import android.app.Activity;

import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;

import java.lang.ref.WeakReference;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

/**
 * Loads a Mobvista banner from a preloaded bid.
 */
public final class BannerLoader extends SuspendLambda implements Function2 {
  public final AdContext placement;
  public final MobvistaBannerAd holder;
  public final AdCallbackDelegate listener;
  public final Activity activity;

  public BannerLoader(final AdContext placement, final MobvistaBannerAd holder, final AdCallbackDelegate listener,
                     final Activity activity, final Continuation completion) {
    super(2, completion);
    this.placement = placement;
    this.holder = holder;
    this.listener = listener;
    this.activity = activity;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new BannerLoader(placement, holder, listener, activity, completion);
  }

  /**
   * Always returns Unit and discards what invokeSuspend returns; create ignores p1, so only the
   * continuation reaches the copy.
   */
  @Override
  public final Object invoke(Object p1, Object p2) {
    BannerLoader loader = (BannerLoader) create(p1, (Continuation) p2);
    Unit unit = Unit.INSTANCE;
    loader.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows if the incoming result holds a failure; invoke itself only ever passes Unit.
    ResultKt.throwOnFailure(result);
    AdContext placement = this.placement;
    AdCallbackDelegate listener = this.listener;
    if (placement instanceof Renderer) {
      this.holder.callback = listener;
      // The view is created with the activity, and init takes its ids from the holder's
      // placementData.
      MBBannerView mBBannerView = new MBBannerView(this.activity);
      mBBannerView.init(
          new BannerSize(4, 0, 0),
          this.holder.placementData.placementId,
          this.holder.placementData.unitId);
      // The adapter holds the listener only through a WeakReference, so this adapter alone does
      // not keep it reachable; the holder's callback field still refers to it strongly.
      mBBannerView.setBannerAdListener(new BannerAdListenerAdapter(0, new WeakReference<>(listener)));
      mBBannerView.loadFromBid(((Renderer) placement).creative);
      this.holder.bannerView = mBBannerView;
    } else {
      listener.onLoadFailed(new AdError2(AdErrorCode.NO_FILL, "No valid preloaded bid data"));
    }

    return Unit.INSTANCE;
  }
}
