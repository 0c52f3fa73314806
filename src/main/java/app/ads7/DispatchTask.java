/*
 * Deferred action that holds a kind number, a target and an argument, and performs one of many
 * unrelated steps when run. run() switches on kind, casts target and argument to the types that
 * branch expects, and calls into ad, player or SDK objects. Branches cover click gating before an
 * ad link opens, seek map setup for a media period, loading one unit of an ad waterfall, wrapping
 * a runnable so a completion always fires, and turning Google ad load and paid events into
 * BidError, LoadResult or price updates. Kinds 0 to 28 each have a case, and every other value
 * falls to the default.
 */
package app.ads7;

import actions.GateAction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import analytics.AnalyticsCollector;
import analytics.EventTime;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.inmobi.ads.InMobiBanner;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import ads.gam.BannerPaidEventListener;
import ads.gam.GamBannerAd;
import ads.gam.GamInterstitialAd;
import ads.gam.GamUtils;
import ads.gam.InterstitialPaidEventListener;
import ads.manager.ManagerBannerAd;
import ads.manager.ManagerBannerPaidListener;
import ads.manager.ManagerInterstitialAd;
import ads.manager.ManagerInterstitialPaidListener;
import ads.manager.ManagerRewardedAd;
import ads.manager.ManagerRewardedPaidListener;
import ads.manager.ManagerUtils;

import core.BidError;
import core.CallbackHandle;

import dispatch.EventTask;

import gate.ClickGate;

import helpers.Callbacks;
import helpers.Workers;

import io.bidmachine.AdsFormat;
import io.bidmachine.TrackEventType;
import io.bidmachine.protobuf.Waterfall;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import listeners.ErrorDialogListener;

import loaders.InterstitialLoadCallback;
import loaders.RewardedLoadCallback;

import logging.Logger;

import media.ProgressivePeriod;

import net.pubnative.lite.sdk.utils.HyBidAdvertisingId;
import net.pubnative.lite.sdk.utils.PNBitmapDownloader;
import net.pubnative.lite.sdk.views.endcard.HyBidEndCardView;
import net.pubnative.lite.sdk.vpaid.CloseButtonListener;

import player.ComponentListener;
import player.PlayerImpl;
import player.VideoSizeEvent;

import playback.PlayerSetup;

import queues.TaskQueue;

import seeking.SeekMap;
import seeking.UnseekableSeekMap;

import session.SessionState;

import state.StateRef;

import sync.Completion;

import tv.superawesome.lib.samodelspace.saad.SAAd;
import tv.superawesome.lib.samodelspace.saad.SACreative;

import urls.UrlOpenTask;

import util.Platform;

import video.RendererEventForwarder;

import waterfall.AdCache;
import waterfall.AdTask;
import waterfall.InternalAd;
import waterfall.LoadCallback;
import waterfall.LoadResult;
import waterfall.RequestNotifier;
import waterfall.WaterfallRequest;

public final class DispatchTask
implements Runnable {
    /**
     * Chooses the branch in run(); each kind must be paired with the target and argument types
     * that its branch casts to, or run() throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    /**
     * Branch input such as a URL, a context, a seek map or an SDK result; branches 1, 15, 19 and
     * 28 check it for null.
     */
    public final Object argument;

    @Override
    public final void run() {

        switch (this.kind) {
            case  0: {
                AdapterImpl3 adapterImpl3 = (AdapterImpl3) this.target;
                SAAd sAAd = adapterImpl3.ad;
                String string = (String)this.argument;
                SACreative sACreative;
                // without a gate the URL is opened directly
                if (sAAd == null || (sACreative = sAAd.s) == null || !sACreative.g) {
                    if (!adapterImpl3.clickGateEnabled) {
                        adapterImpl3.openUrl(string);
                        return;
                    }
                }
                // Otherwise the URL opens only through a GateAction of kind 3, stored as the
                // onPassed step of a new gate shown on the adapter's context.
                Context context = adapterImpl3.getContext();
                GateAction action = new GateAction(3, adapterImpl3, string);
                ClickGate clickGate = adapterImpl3.clickGate;
                // An existing gate is dismissed before the field is overwritten with the new one.
                if (clickGate != null) {
                    clickGate.dismiss();
                }
                adapterImpl3.clickGate = clickGate = new ClickGate();
                clickGate.onPassed = action;
                clickGate.show(context);
                return;
            }
            case 1: {
                SafeAdBadge safeAdBadge = (SafeAdBadge) this.target;
                Context context = (Context)this.argument;
                // The badge needs a context both to start the activity and to show a gate, so a
                // null context ends the task with nothing done.
                if (context == null) {
                    return;
                }
                if (!safeAdBadge.clickGateEnabled) {
                    // With the gate off, a VIEW intent opens the fixed safe-ad page straight away;
                    // a failure such as no app handling the link is caught and ignored.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String)"https://ads.superawesome.tv/v2/safead"));
                        context.startActivity(intent);
                        return;
                    }
                    catch (Exception e) {
                        e.getMessage();
                        return;
                    }
                }
                // With the gate on, the overlay panel is hidden and any earlier gate dismissed
                // before a new gate shows, carrying a kind 4 GateAction as its onPassed step.
                GateAction action = new GateAction(4, safeAdBadge, context);
                OverlayPanel overlayPanel = safeAdBadge.overlay;
                if (overlayPanel != null) {
                    overlayPanel.hide();
                }
                ClickGate clickGate = safeAdBadge.clickGate;
                if (clickGate != null) {
                    clickGate.dismiss();
                }
                safeAdBadge.clickGate = clickGate = new ClickGate();
                clickGate.onPassed = action;
                clickGate.show(context);
                return;
            }
            case 2: {
                ProgressivePeriod period = (ProgressivePeriod) this.target;
                SeekMap seekMap = (SeekMap) this.argument;
                // When ICY headers are present the period gets an unseekable map with duration
                // -9223372036854775807 (Long.MIN_VALUE + 1), yet durationUs and seekability below
                // are still read from the incoming map.
                period.seekMap = period.icyHeaders == null ? seekMap : new UnseekableSeekMap(-9223372036854775807L);
                period.durationUs = seekMap.getDurationUs();
                // Live means the length is unknown and the map reports that same sentinel
                // duration; for example no known length with a sentinel duration gives isLive true
                // and dataType 7, while a known length gives false and 1.
                boolean bl = !period.hasKnownLength && seekMap.getDurationUs() == -9223372036854775807L;
                period.isLive = bl;
                period.dataType = bl ? 7 : 1;
                long l = period.durationUs;
                bl = seekMap.isSeekable();
                boolean bl2 = period.isLive;
                // The listener gets the duration, the seekability of the incoming map and the live
                // flag before preparation continues.
                period.listener.onSeekMapReady(l, bl, bl2);
                // Preparation finishes only for a period that has not been stopped; a stopped one
                // just ends the task.
                if (!period.stopped) {
                    period.finishPreparing();
                    return;
                }
                break;
            }
            case 3: {
                com.mbridge.msdk.config.component.pipeline.a_2.c((com.mbridge.msdk.config.component.pipeline.a_2) this.target,
                        (com.mbridge.msdk.config.component.base.b_2) this.argument);
                return;
            }
            // Kind 4 clears the logger's clicked flag before running the argument, so the flag
            // already reads false inside the runnable.
            case 4: {
                ((Logger) this.target).clicked.set(false);
                ((Runnable) this.argument).run();
                break;
            }
            case 5: {
                ((PlayerSetup) this.target).applyConfig((PlayerConfig) this.argument);
                break;
            }
            case 6: {
                HyBidAdvertisingId.b((HyBidAdvertisingId) this.target, (HyBidAdvertisingId.Listener) this.argument);
                break;
            }
            case 7: {
                PNBitmapDownloader.a((PNBitmapDownloader) this.target, (Bitmap) this.argument);
                break;
            }
            case 8: {
                PNBitmapDownloader.b((PNBitmapDownloader) this.target, (Exception) this.argument);
                break;
            }
            case 9: {
                HyBidEndCardView.b((HyBidEndCardView) this.target, (CloseButtonListener) this.argument);
                break;
            }
            case 10: {
                WaterfallRequest request = (WaterfallRequest) this.target;
                String string = request.gamWaterfallId;
                AdCache adCache = request.adCache;
                AdsFormat adsFormat = request.adsFormat;
                // peek supplies the cached ad for this format that the unit's price is measured
                // against; null means nothing is cached, so the unit always loads.
                InternalAd cachedAd = adCache.peek(adsFormat);
                Waterfall.Configuration.AdUnit adUnit = (Waterfall.Configuration.AdUnit) this.argument;
                CallbackHandle handle = request.listener;

                // a cheaper unit is skipped while the cache already holds enough ads
                if (cachedAd != null && adUnit.getPrice() <= cachedAd.adUnit.getPrice() && adCache.size(adsFormat) >= request.cacheLimit) {
                    // A skip here ends the whole request: this unit and every pending unit are
                    // recorded as skipped and complete() runs, rather than loadNext.
                    Callbacks.post(handle, new RequestNotifier(request, 2));
                    request.addResult(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null);
                    for (Waterfall.Configuration.AdUnit adUnit2 : (ConcurrentLinkedQueue<Waterfall.Configuration.AdUnit>) request.pendingUnits) {
                        request.addResult(adUnit2, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null);
                    }
                    request.complete();

                } else {
                    try {
                        // The factory may return null or throw; both cases record the unit as
                        // skipped with an error and move on through loadNext(null) instead of
                        // completing.
                        InternalAd internalAd = request.adFactory.create(request.requestParams, request.requestOptions,
                                request.adsFormat, adUnit, new io.bidmachine.g_2(request, 12));
                        if (internalAd == null) {
                            Callbacks.post(handle, new RequestNotifier(request, 3));
                            request.addResult(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, BidError.ofMessage((String) "Can't create InternalAd"));
                            request.loadNext(null);
                        } else {
                            ConcurrentHashMap concurrentHashMap = internalAd.extras;
                            // GAM ids go into the ad's extras only when gamWaterfallId is
                            // non-empty; TextUtils.isEmpty treats null as empty too.
                            if (!TextUtils.isEmpty((CharSequence) string)) {
                                concurrentHashMap.put("gam_waterfall_id", string);
                                concurrentHashMap.put("gam_ad_unit_id", adUnit.getAdUnitId());
                            }
                            Context context = request.context;
                            // Before the load starts, an AdTask of kind 1 is posted to the ad's
                            // listener; the load then runs through Workers with the application
                            // context and a LoadCallback built on the request.
                            LoadCallback loadCallback = new LoadCallback(request);
                            AdTask adTask = new AdTask(internalAd, 1);
                            Callbacks.post(internalAd.listener, adTask);
                            Context applicationContext = context.getApplicationContext();
                            Workers.execute(new com.unity3d.ads.d_2(internalAd, 23, applicationContext, loadCallback));
                            // The load-start event is tracked after the load has been handed to
                            // Workers.
                            request.trackEvent(TrackEventType.AdUnitLoadStart, internalAd.adUnit, internalAd, null);
                        }
                    }
                    catch (Throwable throwable) {
                        Callbacks.logError(throwable);
                        request.addResult(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null,
                                BidError.fromThrowable("Exception loading InternalAd object", throwable));
                        request.loadNext(null);
                    }
                }
                return;
            }
            case 11: {
                Runnable runnable = (Runnable)this.target;
                Completion completion = (Completion) this.argument;
                // complete() sits in finally, so it runs even when the runnable throws; the
                // throwable still propagates out of run() afterwards.
                try {
                    runnable.run();
                    break;
                }
                finally {
                    completion.complete();
                }
            }
            case 12: {
                VastElementView.g((VastElementView) this.target, (String) this.argument);
                break;
            }
            case 13: {
                com.google.ads.mediation.BannerAdViewListener mediationCallback = (com.google.ads.mediation.BannerAdViewListener)this.target;
                // A Google LoadAdError becomes a LOAD_FAILED BidError that keeps the SDK's code
                // and message and is reported to the load callback for the manager banner; kinds
                // 16, 18, 25 and 27 do the same for other ad types.
                BidError loadFailed = BidError.LOAD_FAILED;
                AdError adError = (LoadAdError) this.argument;
                BidError bidError = new BidError(loadFailed, adError.getCode(), adError.getMessage());
                ((LoadCallback) mediationCallback.listener).onLoadFailed((ManagerBannerAd) mediationCallback.banner, bidError);
                break;
            }
            // A paid event's AdValue is turned into an estimated price for the banner; kinds 17,
            // 20, 26 and the default do the same for other ads.
            case 14: {
                ((ManagerBannerPaidListener) this.target).bannerAd.updatePrice(ManagerUtils.toEstimatedPrice((AdValue) this.argument));
                break;
            }
            case 15: {
                InterstitialLoadCallback interstitialCallback = (InterstitialLoadCallback)this.target;
                InterstitialAd interstitialAd = (AdManagerInterstitialAd)this.argument;
                LoadResult loadResult = null;
                // A null ad leaves loadResult null, and that null is still stored on the internal
                // ad and passed to onLoaded, so onLoaded is called either way.
                if (interstitialAd != null) {
                    // The price comes from ManagerUtils.extractEstimatedPrice given the ad and a
                    // fixed list of names; the response info text travels along in the LoadResult.
                    Waterfall.Result.EstimatedPrice estimatedPrice = ManagerUtils.extractEstimatedPrice(interstitialAd, new String[]{"zzc", "zza", "a", "a", "k", "ae"});
                    ResponseInfo responseInfo = interstitialAd.getResponseInfo();
                    loadResult = new LoadResult(estimatedPrice, responseInfo.toString());
                }
                InternalAd internalAd = (ManagerInterstitialAd) interstitialCallback.ad;
                internalAd.setLoadResult(loadResult);
                ((LoadCallback) interstitialCallback.loadCallback).onLoaded(internalAd, loadResult);
                break;
            }
            case 16: {
                InterstitialLoadCallback interstitialCallback = (InterstitialLoadCallback)this.target;
                BidError loadFailed = BidError.LOAD_FAILED;
                AdError adError = (LoadAdError) this.argument;
                BidError bidError = new BidError(loadFailed, adError.getCode(), adError.getMessage());
                ((LoadCallback) interstitialCallback.loadCallback).onLoadFailed((ManagerInterstitialAd) interstitialCallback.ad, bidError);
                break;
            }
            case 17: {
                ((ManagerInterstitialPaidListener) this.target).interstitialAd.updatePrice(ManagerUtils.toEstimatedPrice((AdValue) this.argument));
                break;
            }
            case 18: {
                RewardedLoadCallback rewardedCallback = (RewardedLoadCallback)this.target;
                BidError loadFailed = BidError.LOAD_FAILED;
                AdError adError = (LoadAdError) this.argument;
                BidError bidError = new BidError(loadFailed, adError.getCode(), adError.getMessage());
                ((LoadCallback) rewardedCallback.loadCallback).onLoadFailed((ManagerRewardedAd) rewardedCallback.ad, bidError);
                break;
            }
            case 19: {
                RewardedLoadCallback rewardedCallback = (RewardedLoadCallback)this.target;
                RewardedAd rewardedAd = (RewardedAd)this.argument;
                LoadResult loadResult = null;
                if (rewardedAd != null) {
                    // Rewarded ads go through the same steps as kind 15 with their own list of
                    // names.
                    Waterfall.Result.EstimatedPrice estimatedPrice = ManagerUtils.extractEstimatedPrice(rewardedAd, new String[]{"zzb", "zza", "b", "k", "ae"});
                    ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                    loadResult = new LoadResult(estimatedPrice, responseInfo.toString());
                }
                InternalAd internalAd = (ManagerRewardedAd) rewardedCallback.ad;
                internalAd.setLoadResult(loadResult);
                ((LoadCallback) rewardedCallback.loadCallback).onLoaded(internalAd, loadResult);
                break;
            }
            case 20: {
                ((ManagerRewardedPaidListener) this.target).rewardedAd.updatePrice(ManagerUtils.toEstimatedPrice((AdValue) this.argument));
                break;
            }
            case 21: {
                StateRef stateRef = (StateRef)this.target;
                ((SessionState)stateRef.value).owner.getClass();
                break;
            }
            case 22: {
                RendererEventForwarder forwarder = (RendererEventForwarder) this.target;
                int sdkInt = Platform.sdkInt;
                PlayerImpl player = forwarder.componentListener.player;
                // The new size is stored on the player before the event is built, so listeners
                // handling event 25 already see it in player.videoSize.
                UrlOpenTask task = player.videoSize = (UrlOpenTask) this.argument;
                VideoSizeEvent event = new VideoSizeEvent(task);
                player.listeners.sendEvent(25, event);
                break;
            }
            case 23: {
                RendererEventForwarder forwarder = (RendererEventForwarder) this.target;
                TaskQueue taskQueue = (TaskQueue) this.argument;
                // The empty synchronized block waits until no other thread holds the queue's
                // monitor, and acquiring it also makes that thread's earlier writes to the queue
                // visible here.
                synchronized (taskQueue) {
                }
                ComponentListener componentListener = forwarder.componentListener;
                int sdkInt = Platform.sdkInt;
                AnalyticsCollector analytics = componentListener.player.analytics;
                // The event time is built for the period the analytics queue is reading and sent
                // under id 1020 with a kind 12 EventTask wrapping the queue.
                EventTime eventTime = analytics.createEventTime(analytics.periodQueue.readingPeriod);
                analytics.sendEvent(eventTime, 1020, new EventTask(eventTime, taskQueue, 12));
                break;
            }
            case 24: {
                InMobiBanner.a((InMobiBanner) this.target, (ErrorDialogListener) this.argument);
                break;
            }
            case 25: {
                com.google.ads.mediation.BannerAdViewListener mediationCallback = (com.google.ads.mediation.BannerAdViewListener)this.target;
                BidError loadFailed = BidError.LOAD_FAILED;
                AdError adError = (LoadAdError) this.argument;
                BidError bidError = new BidError(loadFailed, adError.getCode(), adError.getMessage());
                ((LoadCallback) mediationCallback.listener).onLoadFailed((GamBannerAd) mediationCallback.banner, bidError);
                break;
            }
            case 26: {
                ((BannerPaidEventListener) this.target).bannerAd.updatePrice(GamUtils.toEstimatedPrice((AdValue) this.argument));
                break;
            }
            case 27: {
                InterstitialLoadCallback interstitialCallback = (InterstitialLoadCallback)this.target;
                BidError loadFailed = BidError.LOAD_FAILED;
                AdError adError = (LoadAdError) this.argument;
                BidError bidError = new BidError(loadFailed, adError.getCode(), adError.getMessage());
                ((LoadCallback) interstitialCallback.loadCallback).onLoadFailed((GamInterstitialAd) interstitialCallback.ad, bidError);
                break;
            }
            case 28: {
                InterstitialLoadCallback interstitialCallback = (InterstitialLoadCallback)this.target;
                InterstitialAd interstitialAd = (AdManagerInterstitialAd)this.argument;
                LoadResult loadResult = null;
                if (interstitialAd != null) {
                    // Kind 28 repeats kind 15 for GAM ads, using GamUtils and GamInterstitialAd in
                    // place of the manager types.
                    Waterfall.Result.EstimatedPrice estimatedPrice = GamUtils.extractEstimatedPrice(interstitialAd, new String[]{"zzc", "zza", "a", "a", "k", "ae"});
                    ResponseInfo responseInfo = interstitialAd.getResponseInfo();
                    loadResult = new LoadResult(estimatedPrice, responseInfo.toString());
                }
                InternalAd internalAd = (GamInterstitialAd) interstitialCallback.ad;
                internalAd.setLoadResult(loadResult);
                ((LoadCallback) interstitialCallback.loadCallback).onLoaded(internalAd, loadResult);
                break;
            }
            default: {
                // Any kind outside 0 to 28 reaches this branch, which treats target as a GAM
                // interstitial paid-event listener.
                InterstitialPaidEventListener interstitialPaidEventListener = (InterstitialPaidEventListener)this.target;
                interstitialPaidEventListener.interstitialAd.updatePrice(GamUtils.toEstimatedPrice((AdValue)this.argument));
                break;
            }
        }
    }


    /**
     * Nothing is checked here; a wrong kind or mismatched objects only surface when run() casts
     * them.
     */
    public DispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
