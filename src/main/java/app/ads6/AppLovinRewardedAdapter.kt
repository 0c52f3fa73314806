/*
 * Serves AppLovin rewarded ads through the mediation RewardedAdapter contract. initialize hands
 * the SDK key from the parsed placements to CompatUtils, and load keeps the load callback and
 * posts a DispatchTask to the main thread. show plays the ad held in interstitial, which it never
 * assigns itself, and passes the adapter weakly to four AppLovin listener wrappers. destroy drops
 * the ad and the callback. A show call made without a ready ad reports AD_NOT_READY to the stored
 * callback.
 */
package app.ads6

import ads.listener.AdCallbackForwarder
import app.logging2.Logger2 as AdInfoMapper
import ads.mediation.AdLoadCallback2
import ads.mediation.AdapterParameters
import ads.mediation.AdErrorCode
import ads.mediation.AdShowError
import ads.mediation.ConsentFlag
import ads.mediation.MainThread
import ads.mediation.RewardedAdapter
import adapter.dispatch.DispatchTask
import android.app.Activity
import android.content.Context
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.elvelin.sirius.adapters.applovin.placements.AppLovinPlacementData
import java.lang.ref.WeakReference
import app.util3.CompatUtils
import age.signals.CanceledTaskListener

/**
 * Rewarded ad adapter backed by AppLovin's [AppLovinIncentivizedInterstitial].
 */
class AppLovinRewardedAdapter(placements: Map<*, *>) : RewardedAdapter{

    /** Parsed placement configuration. */
    internal val placementData = AppLovinPlacementData.fromPlacements(placements)

    /** Underlying AppLovin ad instance. */
    internal var interstitial: AppLovinIncentivizedInterstitial? = null

    /**
     * Cleared at the start of every show so that state from an earlier ad is not carried over.
     */
    @JvmField var videoCompleted = false

    /**
     * Cleared together with videoCompleted at the start of every show.
     */
    @JvmField var rewardGranted = false

    /** Callback used to communicate with the SDK. */
    var listener: AdLoadCallback2? = null

    // AdListener2 was missing from the tree; nothing reads this tracker.
    private val placementTracker= Any()

    /**
     * The child-directed flag set, shared with AppLovinPrivacy.
     */
    val supportedAdTypes: Set<ConsentFlag> = AppLovinPrivacy.childDirectedFlags

    override fun targetingFlags() = supportedAdTypes

    /**
     * The callback is stored before the task is posted, so it is already in place when the
     * main-thread work runs.
     */
    override fun load(context: Context?, params: AdapterParameters, listener: AdLoadCallback2) {
        logMessage("load() - Entry")
        this.listener = listener

        MainThread.runOnMainThread(
            DispatchTask(
                19,
                this,
                params,
                context
            )
        )
    }

    /**
     * Later show calls find no ad and report AD_NOT_READY, but only if a listener has been set
     * again after destroy cleared it.
     */
    override fun destroy() {
        interstitial = null
        listener = null

    }

    override fun initialize(
        context: Context?,
        adapterParameters: AdapterParameters,
        initializationListener: CanceledTaskListener?
    ) {
        // Both context and initializationListener must be non-null, because the !! operators throw
        // otherwise.
        logMessage("initialize() - Entry")
        CompatUtils.initializeAppLovin(
            context!!,
            placementData.sdkKey,
            adapterParameters,
            initializationListener!!
        )
    }

    /**
     * Displays the rewarded ad when it is ready; otherwise reports an
     * AD_NOT_READY show error to the listener.
     */
    override fun show(activity: Activity): Boolean {
        logMessage("show() - Entry")
        videoCompleted = false
        rewardGranted = false

        val ad = interstitial
        // Ready only when an ad instance exists and AppLovin reports it displayable.
        val adReady = ad != null && ad.isAdReadyToDisplay

        if (adReady) {
            // Every listener holds the adapter through this weak reference, so a pending callback
            // does not keep the adapter alive.
            val ref = WeakReference<Any?>(this)
            interstitial?.show(activity,
                AdCallbackForwarder(11, ref), VideoPlaybackListener(1, ref), DisplayListener(2, ref), ClickListener(2, ref))
        } else {
            // The message says null even when the instance exists but is not ready.
            logMessage("AppLovinIncentivizedInterstitial is null")
            listener?.onShowError(
                AdShowError(AdErrorCode.AD_NOT_READY, "Applovin not ready to show rewarded ad.")
            )
        }

        logMessage("show() - Exit")
        // False means the ad was not shown and the error has already gone to the listener.
        return adReady
    }

    /**
     * Logs a message prefixed with the adapter's tag.
     */
    fun logMessage(message: String) {
        AdInfoMapper.getInstance().log("[AppLovinRewardedAdapter] $message")
    }
}
