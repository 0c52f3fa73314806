/*
 * Runs one of many deferred actions, chosen by an action number, on a single stored target object.
 * This lets one Runnable class be posted for playback ticks, surface teardown, banner and network
 * load reporting, side-sheet settling, view-model observer wiring and various SDK callbacks. run
 * casts the target to the type each case expects, so callers must pair each number with a matching
 * object. Any number outside 0 to 28, including negatives, falls into the default case.
 */
package videoplayer;

import adError.AdError;
import adError.AdErrorCode;

import admanager.AdManagerBannerAd;
import admanager.AdManagerUtils;

import admob.AdMobBannerAd;
import admob.AdMobUtils;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.widget.Toast;

import app.anr.AnrWatchdog;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.inmobi.ads.InMobiAudio;
import com.inmobi.media.B0_2;
import com.inmobi.media.Ci_2;
import com.inmobi.media.E2_2;
import com.inmobi.media.L4_2;
import com.inmobi.media.Lo_2;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.model.VastBeaconEvent;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import converters.ValueConverter;

import diagnostics.AnrReporter;

import drag.DragHelper;

import ads.gam.GamBannerAd;
import ads.gam.GamUtils;

import io.bidmachine.c0_2;
import io.bidmachine.protobuf.Waterfall;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import listeners.ListenerAction;

import logging.ErrorReporter;

import mediation.MediationListener;
import mediation.MediationTask;
import mediation.PriceInfo;

import net.pubnative.lite.sdk.network.PNHttpClient;
import net.pubnative.lite.sdk.network.PendingRequest;
import net.pubnative.lite.sdk.views.PNAPIContentInfoView;
import net.pubnative.lite.sdk.views.PNWebView;

import network.BannerNetworkAdapter;
import network.InterstitialNetworkAdapter;
import network.RewardedNetworkAdapter;

import overlay.VastElementController;

import playback.PlaybackController;
import playback.PlaybackListener;
import playback.PlaybackTask;

import players.SurfaceListener;

import refresh.RefreshTracker;

import settings.SettingKey;

import sidesheet.SettleTracker;

import storage.KeyValueStore;

import surface.VideoSurfaceHolder;

import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity;

import viewmodel.AudioViewModel;
import viewmodel.ItemViewModel;
import app.player3.PlayerViewModel;
import viewmodel.ScreenViewModel;
import viewmodel.SettingsViewModel;
import viewmodel.StateObserver;

public final class DeferredActionRunnable implements Runnable {
    /**
     * Selects the branch in run; the target's type must match the case it selects.
     */
    public final int action;
    public final Object target;

    /**
     * Fixes the action at 3, whose case runs every SettingKey against the holder's store; only the
     * holder is kept as the target.
     */
    public DeferredActionRunnable(c0_2 transformHolder, ValueConverter fromKeyValueAction) {
        this.action = 3;
        this.target = transformHolder;
    }

    public DeferredActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.action;
        // NO_FILL is the code that cases 20 to 22 use when rewrapping a server error.
        AdErrorCode errorCode = AdErrorCode.NO_FILL;
        // Stays null in the banner cases unless the ad view yields an estimated price or response
        // info.
        PriceInfo priceInfo = null;
        Object target = this.target;
        switch (i) {
            // Passes the viewable-impression beacon event to the player config. It then applies a
            // ListenerAction to the event listener taken from the config's reference, if that
            // listener is non-null.
            case 0:
                com.smaato.sdk.video.vast.vastplayer.a_2 playerConfig = (com.smaato.sdk.video.vast.vastplayer.a_2) target;
                playerConfig.c(VastBeaconEvent.SMAATO_VIEWABLE_IMPRESSION);
                Objects.onNotNull((VastVideoPlayer.EventListener) playerConfig.c.get(), new ListenerAction(28));
                return;
            case 1:
                SAManagedAdActivity.a_2 companion = SAManagedAdActivity.p;
                // The target is a weak reference, so nothing happens once the activity has been
                // collected.
                SAManagedAdActivity sAManagedAdActivity = (SAManagedAdActivity) ((WeakReference) target).get();
                if (sAManagedAdActivity != null) {
                    sAManagedAdActivity.d();
                }
                return;
            case 2:
                PlaybackController controller = (PlaybackController) target;
                // Ticks only while playback is started, not paused and not released. With
                // excludeViewModels set, PlayerViewModel listeners are skipped; for example,
                // listeners [viewModel, logger] tick only the logger.
                if (controller.started && !controller.paused && !controller.released) {
                    Iterator it = controller.listeners.iterator();

                    while (it.hasNext()) {
                        PlaybackListener listener = (PlaybackListener) it.next();
                        if (!controller.excludeViewModels || !(listener instanceof PlayerViewModel)) {
                            listener.onTick();
                        }
                    }
                    return;
                }
                return;
            case 3:
                c0_2 transformHolder = (c0_2) target;

                // Calls ValueConverter.update once per SettingKey, in declaration order, against
                // the holder's store.
                for (SettingKey key : SettingKey.values()) {
                    ValueConverter.update((KeyValueStore) transformHolder.c, key);
                }
                return;
            case 4:
                ((PlaybackTask) target).execute();
                return;
            case 5:
                // Cases 5 to 7 each make one call: they send a pending request through
                // PNHttpClient, close the content info layout, or destroy the web view.
                PNHttpClient.a((PendingRequest) target);
                return;
            case 6:
                ((PNAPIContentInfoView) target).closeLayout();
                return;
            case 7:
                ((PNWebView) target).destroy();
                return;
            case 8:
                ((AnrWatchdog) target).tickFlag.set(true);
                return;
            case 9:
                // A duration of 1 is Toast.LENGTH_LONG; the message text is fixed.
                Toast.makeText(((AnrReporter) target).context, "ANR detected on native side. Check Bugsnag.", 1).show();
                return;
            case 10:
                MediationTask mediationTask = (MediationTask) target;

                try {
                    mediationTask.execute();
                    return;
                } catch (Throwable th) {
                    // Any Throwable from the task, errors included, goes to ErrorReporter instead
                    // of escaping run.
                    ErrorReporter.report(th);
                    return;
                }
            case 11:
                // Cases 11 to 13 and 15 each hand the target to a static method on its own class.
                RefreshTracker._access$invalidated((RefreshTracker) target);
                return;
            case 12:
                VastElementPresenterImpl.c((VastElementPresenterImpl) target);
                return;
            case 13:
                VastElementView.e((VastElementView) target);
                return;
            case 14:
                com.google.ads.mediation.BannerAdViewListener gamWrapper = (com.google.ads.mediation.BannerAdViewListener) target;
                GamBannerAd gamBannerAd = (GamBannerAd) gamWrapper.banner;
                BaseAdView gamAdView = gamBannerAd.adView;
                if (gamAdView != null) {
                    // The string array is passed unchanged to the extraction helper.
                    Waterfall.Result.EstimatedPrice extractEstimatedPrice = GamUtils.extractEstimatedPrice(gamAdView, new String[]{"zza", "zzj", "zza", "a", "a", "k", "ae"});
                    ResponseInfo responseInfo = gamAdView.getResponseInfo();
                    // Response info is turned into its string form, or null when the view has
                    // none.
                    String responseInfo2 = responseInfo != null ? responseInfo.toString() : null;
                    // A PriceInfo is built when at least one value exists; for example, a null
                    // price with info "X" still yields PriceInfo(null, "X").
                    if (extractEstimatedPrice != null || responseInfo2 != null) {
                        priceInfo = new PriceInfo(extractEstimatedPrice, responseInfo2);
                    }
                }
                // The same price info, possibly null, is both stored on the banner and passed to
                // onAdLoaded.
                gamBannerAd.setPriceInfo(priceInfo);
                ((MediationListener) gamWrapper.listener).onAdLoaded(gamBannerAd, priceInfo);
                return;
            case 15:
                InMobiAudio.a((InMobiAudio) target);
                return;
            case 16:
                VastElementController elementController = (VastElementController) target;
                // Clears animationScheduled first. Then, only if the controller's view is
                // non-null, it hands the view to an AnimationConsumer built over the animation
                // helper; a null helper makes requireNonNull throw.
                elementController.animationScheduled = false;
                VastElementView vastElementView = elementController.getView();
                AnimationHelper animationHelper = elementController.animationHelper;
                java.util.Objects.requireNonNull(animationHelper);
                Objects.onNotNull(vastElementView, new AnimationConsumer(animationHelper, 4));
                return;
            case 17:
                // Same steps as case 14, using AdMobBannerAd and AdMobUtils.
                com.google.ads.mediation.BannerAdViewListener adMobWrapper = (com.google.ads.mediation.BannerAdViewListener) target;
                AdMobBannerAd adMobBannerAd = (AdMobBannerAd) adMobWrapper.banner;
                BaseAdView adMobAdView = adMobBannerAd.adView;
                if (adMobAdView != null) {
                    Waterfall.Result.EstimatedPrice extractEstimatedPrice2 = AdMobUtils.extractEstimatedPrice(adMobAdView, new String[]{"zza", "zzj", "zza", "a", "a", "k", "ae"});
                    ResponseInfo responseInfo3 = adMobAdView.getResponseInfo();
                    String responseInfo4 = responseInfo3 != null ? responseInfo3.toString() : null;
                    if (extractEstimatedPrice2 != null || responseInfo4 != null) {
                        priceInfo = new PriceInfo(extractEstimatedPrice2, responseInfo4);
                    }
                }
                adMobBannerAd.setPriceInfo(priceInfo);
                ((MediationListener) adMobWrapper.listener).onAdLoaded(adMobBannerAd, priceInfo);
                return;
            case 18:
                VideoSurfaceHolder surfaceHolder = (VideoSurfaceHolder) target;
                Surface surface = surfaceHolder.surface;
                // Detaches every listener's player from the surface before the surface is
                // released. The listener loop runs only when a surface exists.
                if (surface != null) {
                    Iterator it2 = surfaceHolder.listeners.iterator();

                    while (it2.hasNext()) {
                        ((SurfaceListener) it2.next()).player.setVideoSurface(null);
                    }
                }
                SurfaceTexture surfaceTexture = surfaceHolder.surfaceTexture;
                if (surfaceTexture != null) {
                    // The texture is released before the surface. Both fields are then nulled, so
                    // a second run only reassigns nulls.
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                surfaceHolder.surfaceTexture = null;
                surfaceHolder.surface = null;
                return;
            case 19:
                ScreenViewModel screenViewModel = (ScreenViewModel) target;
                // Creates eight StateObservers numbered 0 to 7 and stores each on the view model.
                // Observers 0 to 3 subscribe to the primary data of firstItem, audio, settings and
                // secondItem; 4 to 7 subscribe to their state data in the same order.
                StateObserver firstItemPrimaryObserver = new StateObserver(screenViewModel, 0);
                screenViewModel.firstItemPrimaryObserver = firstItemPrimaryObserver;
                screenViewModel.audioPrimaryObserver = new StateObserver(screenViewModel, 1);
                screenViewModel.settingsPrimaryObserver = new StateObserver(screenViewModel, 2);
                screenViewModel.secondItemPrimaryObserver = new StateObserver(screenViewModel, 3);
                screenViewModel.firstItemStateObserver = new StateObserver(screenViewModel, 4);
                screenViewModel.audioStateObserver = new StateObserver(screenViewModel, 5);
                screenViewModel.settingsStateObserver = new StateObserver(screenViewModel, 6);
                screenViewModel.secondItemStateObserver = new StateObserver(screenViewModel, 7);
                ItemViewModel firstItem = screenViewModel.firstItem;
                firstItem.primaryData.addObserver(firstItemPrimaryObserver);
                AudioViewModel audio = screenViewModel.audio;
                audio.primaryData.addObserver(screenViewModel.audioPrimaryObserver);
                SettingsViewModel settings = screenViewModel.settings;
                settings.primaryData.addObserver(screenViewModel.settingsPrimaryObserver);
                ItemViewModel secondItem = screenViewModel.secondItem;
                secondItem.primaryData.addObserver(screenViewModel.secondItemPrimaryObserver);
                firstItem.stateData.addObserver(screenViewModel.firstItemStateObserver);
                audio.stateData.addObserver(screenViewModel.audioStateObserver);
                settings.stateData.addObserver(screenViewModel.settingsStateObserver);
                secondItem.stateData.addObserver(screenViewModel.secondItemStateObserver);
                return;
            case 20:
                BannerNetworkAdapter bannerAdapter = (BannerNetworkAdapter) target;
                AdError serverError = bannerAdapter.loadResult.error;
                // Reports success when the load result has no error. Otherwise it rewraps the
                // error as NO_FILL, keeping its message, code and details; cases 21 and 22 do the
                // same for interstitial and rewarded adapters.
                if (serverError == null) {
                    bannerAdapter.notifyLoadSucceeded();
                    return;
                }
                bannerAdapter.notifyLoadFailed(new AdError(errorCode, serverError.message, serverError.code, serverError.details));
                return;
            case 21:
                InterstitialNetworkAdapter interstitialAdapter = (InterstitialNetworkAdapter) target;
                AdError serverError2 = interstitialAdapter.loadResult.error;
                if (serverError2 == null) {
                    interstitialAdapter.notifyLoadSucceeded();
                    return;
                }
                interstitialAdapter.notifyLoadFailed(new AdError(errorCode, serverError2.message, serverError2.code, serverError2.details));
                return;
            case 22:
                RewardedNetworkAdapter rewardedAdapter = (RewardedNetworkAdapter) target;
                AdError serverError3 = rewardedAdapter.loadResult.error;
                if (serverError3 == null) {
                    rewardedAdapter.notifyLoadSucceeded();
                    return;
                }
                rewardedAdapter.notifyLoadFailed(new AdError(errorCode, serverError3.message, serverError3.code, serverError3.details));
                return;
            case 23:
                // Same steps as case 14, using AdManagerBannerAd and AdManagerUtils.
                com.google.ads.mediation.BannerAdViewListener wrapper = (com.google.ads.mediation.BannerAdViewListener) target;
                AdManagerBannerAd adHolder = (AdManagerBannerAd) wrapper.banner;
                BaseAdView adView = adHolder.adView;
                if (adView != null) {
                    Waterfall.Result.EstimatedPrice extractEstimatedPrice3 = AdManagerUtils.extractEstimatedPrice(adView, new String[]{"zza", "zzj", "zza", "a", "a", "k", "ae"});
                    ResponseInfo responseInfo5 = adView.getResponseInfo();
                    String responseInfo6 = responseInfo5 != null ? responseInfo5.toString() : null;
                    if (extractEstimatedPrice3 != null || responseInfo6 != null) {
                        priceInfo = new PriceInfo(extractEstimatedPrice3, responseInfo6);
                    }
                }
                adHolder.setPriceInfo(priceInfo);
                ((MediationListener) wrapper.listener).onAdLoaded(adHolder, priceInfo);
                return;
            case 24:
                SettleTracker settleTracker = (SettleTracker) target;
                // Clears scheduled first, then reschedules with the same target state while the
                // drag helper still reports settling.
                settleTracker.scheduled = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleTracker.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleTracker.scheduleSettle(settleTracker.targetState);
                    return;
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.e(settleTracker.targetState);
                    return;
                } else {
                    return;
                }
            case 25:
                // Cases 25 to 28 and the default each pass the target to a static method on the
                // target's own class.
                B0_2.a((B0_2) target);
                return;
            case 26:
                Ci_2.a((Ci_2) target);
                return;
            case 27:
                E2_2.a((E2_2) target);
                return;
            case 28:
                L4_2.a((L4_2) target);
                return;
            default:
                Lo_2.a((Lo_2) target);
                return;
        }
    }
}
