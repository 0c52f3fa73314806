/*
 * Loads and shows AppLovin MAX rewarded ads behind the AdFormatAdapter interface, following the
 * interstitial adapter's flow with one added step. load first suspends on the shared
 * adShownSignal, which RewardedAdListener2 sets when an ad is displayed and completes when it is
 * hidden, so a new ad does not load while the previous one is on screen. After that wait, load
 * records the ad unit, wires a MaxRewardedAd to the listener and starts loading. show and destroy
 * act on the stored ad and the listener field.
 */
package app.adapters2

import adapters.unity.PlacementInitializer
import ads.AppServices
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.TailMediation
import android.app.Activity
import app.applovin.ApplovinInitData
import app.auth.SplashCallback
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import errors.AdError
import errors.AdErrorCode
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import loading.AdLoadCallback
import logging.AdLogger
import privacy.AdData

class RewardedAdapter(
    private val appServices: AppServices,
    configuration: Map<*, *>?,
    private val testMode: Boolean

) : AdFormatAdapter {

    /**
     * Parsed once, on first use, from the constructor configuration, and shared by initialize and
     * load.
     */
    private val placementData by lazy { PlacementInitializer.initAppLovinFormat(configuration) }

    /**
     * Read by RewardedAdListener2 on every event, set by load and cleared by destroy.
     */
    var listener : AdCallback? = null
    private var rewardedAd : MaxRewardedAd? = null
    /**
     * A companion property, so one signal is shared by every RewardedAdapter instance.
     */
    companion object {
        // Created when a rewarded ad is displayed and completed with true once it is hidden.
        var adShownSignal: CompletableDeferred<Boolean>? = null
    }

    final override fun initialize(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback?,
        loadCallback: AdLoadCallback?
    ) {
        MaxMediation.loadAd(ApplovinInitData(placementData.sdkKey, activity, testMode,appServices= appServices), loadCallback, splashCallback)
    }

    override suspend fun load(
        activity: Activity,
        callback: AdCallback,
        context: AdContext
    ) {
        // A non-TailMediation context fails at once with SDK_INVALID_REQUEST and leaves the
        // listener unchanged.
        if (context !is TailMediation) {
            callback.onLoadFailed(
                AdError(
                    AdErrorCode.SDK_INVALID_REQUEST,
                    "Incorrect loading payload")
            )

            return
        }

        listener = callback

        // Waits until a rewarded ad still on screen has been hidden before loading the next one.
        val signal = adShownSignal
        // await suspends until the hide event completes the signal. The load stops only if the
        // signal was completed with false, and the listener shown here completes it only with
        // true. The listener has already been replaced at this point, so events from the ad on
        // screen reach the new callback.
        if (signal != null && !signal.await()) {
            return
        }

        // The signal is reset after the wait, so later loads skip the wait until another ad is
        // displayed.
        adShownSignal = null
        val placement = placementData
        val adListener = RewardedAdListener2(WeakReference(this))
        synchronized(MaxMediation.requestedAdUnits) {
            MaxMediation.requestedAdUnits.add(placement.adUnitId)
        }
        if (!placement.sdkConfigured) {
            MaxMediation.configureSdk(AppLovinSdk.getInstance(activity.applicationContext))
        }
        // Obtained through getInstance for the ad unit rather than constructed as in the
        // interstitial adapter.
        rewardedAd = MaxRewardedAd.getInstance(placement.adUnitId).apply {
            setListener(adListener)
            setAdReviewListener(MaxMediation.adReviewListener)
            context.thirdPartyAdResponse?.forEach { entry ->
                setLocalExtraParameter(entry.key, entry.value)
            }
            // For example, score 3.0 with factor 2.0 sends "6.0", and with no factor it sends
            // "3.0".
            context.tailMediationScore?.let {
                setExtraParameter(
                    "jC7Fp",
                    (context.tailMediationScore!! * (context.tailMediationAdjustmentFactor
                        ?: 1.0)).toString()
                )
            }
            loadAd()
            // The format argument is 1 here, where the interstitial adapter passes 0.
            setRevenueListener(AdRevenueListener(callback, 1))
        }
    }

    /**
     * Destroys the rewarded ad and cleans up any associated resources, including the listener.
     */
    override fun destroy() {
        // The stored ad is released, and clearing listener makes any later listener events no-ops.
        rewardedAd?.destroy()
        rewardedAd = null
        listener = null
    }

    /**
     * Shows a rewarded ad to the user if one is available.
     *
     * @param activity The [Activity] used to show the ad.
     */
    override fun show(activity: Activity) {
        // onShowStarted fires only for a ready ad. Otherwise the error is logged with the current
        // callback, or nothing happens if there is none.
        rewardedAd?.takeIf { it.isReady }?.let {
            listener?.onShowStarted()
            rewardedAd?.showAd(activity)
        } ?: listener?.let {
            AdLogger.reportError(1, "Applovin mediation ad not ready", it)
        }
    }
}
