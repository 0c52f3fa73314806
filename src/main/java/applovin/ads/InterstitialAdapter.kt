/*
 * Runs the AppLovin interstitial lifecycle for one placement. load records the listener, moves to
 * the main thread and asks AppLovinAdLoader for a MaxInterstitialAd, keeping it only if destroy()
 * has not run meanwhile. show plays that ad when it is ready and otherwise reports a show failure.
 * The destroyed flag and the listener are touched from more than one thread, so they are guarded
 * by one lock. The loader's callbacks reach the adapter through a weak reference. show returns
 * true only after a load has stored a ready ad.
 */
package applovin.ads

import ads.mediation.AdErrorCode
import ads.mediation.AdShowError
import ads.mediation.AdapterParameters
import ads.mediation.InterstitialAdapter as MediationInterstitialAdapter
import ads.mediation.MainThread
import ads.mediation2.FullscreenEventListener
import age.signals.CanceledTaskListener
import pelnefen.ui.BackgroundAction
import android.app.Activity
import android.content.Context
import app.ads6.AppLovinPrivacy
import applovin.support.initAppLovin
import bs.I_2
import com.applovin.mediation.ads.MaxInterstitialAd
import com.elvelin.sirius.adapters.applovin.placements.AppLovinPlacementData
import java.lang.ref.WeakReference

class InterstitialAdapter(

    placements: Map<String, String>,
    private val scope: I_2

) : MediationInterstitialAdapter {

    /**
     * Parsed once from the placements map; its zoneId is the ad unit used for loading and in the
     * show logs.
     */
    private val placementData = AppLovinPlacementData.fromPlacements(placements = placements)

    /**
     * Internal so InterstitialAdListener2 can forward events to it; it is null before load and
     * after destroy.
     */
    internal var listener: FullscreenEventListener ?= null
    private var interstitialAd: MaxInterstitialAd ?= null

    // Set once destroy() has run; checked before and after the main-thread load.
    @Volatile private var destroyed = false
    /**
     * Guards destroyed and listener together, so load and destroy see a consistent pair.
     */
    private val lock = Any()

    override fun load(context: Context?, params: AdapterParameters, listener: FullscreenEventListener) {
        InterstitialLog.logInternal(message = "load() - Entry")

        // Atomically check the destroyed flag and capture the listener under lock,
        // preventing a race with a concurrent destroy() clearing state.
        val proceed = synchronized(lock) {
            if (destroyed) false
            else {
                this.listener = listener
                true
            }
        }
        if (!proceed) {
            InterstitialLog.logInternal(message = "load() - dropped: adapter already destroyed")
            return
        }

        // The main-thread action and the MAX listener both hold the adapter only weakly.
        val weakSelf = WeakReference(this)
        MainThread.runOnMainThread(
            action = BackgroundAction { holder ->
                val self = weakSelf.get() ?: run {
                    InterstitialLog.logInternal(
                        message = "load() - adapter GC'd before main-thread execution, skipping"
                    )
                    return@BackgroundAction
                }
                synchronized(lock) {
                    // destroy() ran while the action was queued, so the load is dropped and nobody
                    // is notified.
                    if (self.destroyed) {
                        self.listener = null
                        return@BackgroundAction
                    }
                }
                // A failed result is left untouched here; only success stores an ad.
                AppLovinAdLoader.loadInterstitialAd(
                    activity = holder.get(),
                    placementId = placementData.zoneId,
                    listener = InterstitialAdListener2(adapterRef = weakSelf)
                ).also { result ->
                    result.onSuccess { ad ->
                        // Re-check destroyed flag: destroy() may have been called
                        // between the initial synchronized(lock) block and this callback.
                        synchronized(lock) {
                            if (self.destroyed) {
                                InterstitialLog.logInternal(
                                    message = "load() - ad loaded after destroy, destroying orphan"
                                )
                                ad.destroy()
                                return@BackgroundAction
                            }
                        }
                        // Reached only when the ad loaded and the adapter is still live; show
                        // reads this field.
                        self.interstitialAd = ad
                    }
                }
            }
        )
    }

    override fun destroy() {
        InterstitialLog.logInternal(message = "destroy() - Entry")
        synchronized(lock) {
            destroyed = true
            listener = null
        }
        // The listener is already null at this point, so any MAX callback that arrives afterwards
        // is only logged.
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun initialize(context: Context?, params: AdapterParameters, listener: CanceledTaskListener?) {
        InterstitialLog.logInternal(message = "initialize() - Entry")
        initAppLovin(scope, context, placementData, params, listener)
    }

    override fun isSupported(): Boolean = true

    override val supportedFeatures: Set<PrivacyFeatureInfo> = AppLovinPrivacy.privacyFeatures

    override fun show(activity: Activity): Boolean {
        if (interstitialAd?.isReady == true) {
            InterstitialLog.logInternal(message = "show() - showing ${placementData.zoneId}")
            // Returns true once showAd is called; the outcome arrives later through
            // InterstitialAdListener2's displayed or display-failed callbacks.
            interstitialAd?.showAd()
            return true
        } else {
            InterstitialLog.logClientError(message = "show() - ad for ${placementData.zoneId} not ready")
            // A missing or not-ready ad is reported with AD_NOT_READY, through the same
            // handleShowFailure path as a MAX display failure.
            listener?.handleShowFailure(
                error = AdShowError(errorCode = AdErrorCode.AD_NOT_READY, reason = "Applovin mediation ad not ready")
            )
            return false
        }
    }

}
