/*
 * Builds a Dorlebex banner view for an Activity, starts its load and stores the view on the
 * DorlebexBannerAd. It runs as a Kotlin suspend lambda with two arguments that never actually
 * suspends, so all of its work finishes inside one invokeSuspend call. The ad object is shared
 * state: this code writes its listener and bannerView fields, and the banner callback reaches the
 * ad only through a weak reference.
 */
package app.ads.dorlebex;

import kotlinx.CoroutineScope;

import ad.adapter.AdEventCallback;

import android.app.Activity;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.lang.ref.WeakReference;

import net.dorlebex.ads.banner.DorlebexBannerView;

/**
 * Coroutine body that builds and loads a Dorlebex banner; it never suspends.
 */
public final class BannerLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DorlebexBannerAd adsSettings;
    public final AdEventCallback bannerHost;
    public final Activity activity;

    public BannerLoader(DorlebexBannerAd dorlebexBannerAd, AdEventCallback adEventCallback, Activity activity, Continuation continuation) {
        super(2, continuation);
        this.adsSettings = dorlebexBannerAd;
        this.bannerHost = adEventCallback;
        this.activity = activity;
    }

    /**
     * Makes a fresh copy holding the same ad, callback and activity. The scope argument obj is
     * ignored.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Activity activity = this.activity;
        return new BannerLoader(this.adsSettings, this.bannerHost, activity, continuation);
    }

    /**
     * Every call builds a new instance and runs its body at once with Unit. The result is always
     * Unit, never the suspended marker.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        BannerLoader bannerLoader = (BannerLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        bannerLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows at once if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        DorlebexBannerAd dorlebexBannerAd = this.adsSettings;
        // The host callback is stored on the ad before the view exists, so it is already set when
        // load() starts.
        dorlebexBannerAd.listener = this.bannerHost;
        DorlebexBannerView dorlebexBannerView = new DorlebexBannerView(this.activity);
        dorlebexBannerView.setBannerPosition(DorlebexBannerView.Position.TOP_CENTER);
        dorlebexBannerView.setLayoutWithoutShowing();
        // The callback holds the ad only weakly, so it does not keep the ad alive on its own.
        dorlebexBannerView.setBannerCallback(new DorlebexAdListener(0, new WeakReference(dorlebexBannerAd)));
        dorlebexBannerView.load();
        // The view is stored only after load() has been called on it.
        dorlebexBannerAd.bannerView = dorlebexBannerView;
        return Unit.INSTANCE;
    }
}
