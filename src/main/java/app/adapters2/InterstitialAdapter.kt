/*
 * Loads and shows AppLovin MAX interstitial ads behind the AdFormatAdapter interface. initialize
 * starts SDK setup through MaxMediation. load checks the request context, records the ad unit and
 * builds a MaxInterstitialAd wired to an InterstitialAdListener2, then starts loading. show
 * displays the ad only once the SDK reports it ready. The public listener field is the state this
 * adapter shares with its event listener, and destroy clears it along with the ad.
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
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import errors.AdError
import errors.AdErrorCode
import java.lang.ref.WeakReference
import loading.AdLoadCallback
import logging.AdLogger
import privacy.AdData

/**
 * Adapter for interstitial ad format, handling the lifecycle of Applovin mediation ads.
 */
class InterstitialAdapter(
    private val appServices: AppServices,
    configuration: Map<*, *>?,
    private val testMode: Boolean
) : AdFormatAdapter {

    /**
     * Parsed once, on first use, from the constructor configuration, so initialize and load read
     * the same sdkKey and adUnitId.
     */
    private val placementData by lazy { PlacementInitializer.initAppLovinFormat(configuration) }

    private var interstitialAd : MaxInterstitialAd? = null
    /**
     * Public so InterstitialAdListener2 can reach it. load sets it and destroy clears it, after
     * which ad events go nowhere.
     */
    var listener : AdCallback? = null

    final override fun initialize(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback?,
        loadCallback: AdLoadCallback?
    ) {
        MaxMediation.loadAd(ApplovinInitData(placementData.sdkKey, activity, testMode, appServices = appServices), loadCallback, splashCallback)
    }

    override suspend fun load(
        activity: Activity,
        callback: AdCallback,
        context: AdContext
    ) {
        // Only a TailMediation context carries the response map and score read below. Any other
        // context fails at once with SDK_INVALID_REQUEST, and the listener is left unchanged.
        if (context !is TailMediation) {
            callback.onLoadFailed(
                AdError(
                    AdErrorCode.SDK_INVALID_REQUEST,
                    "Incorrect loading payload")
            )

            return
        }

        listener = callback

        val placement = placementData
        // A weak reference, so the listener held by the SDK does not keep this adapter alive.
        val adListener = InterstitialAdListener2(WeakReference(this))
        // The set is shared through MaxMediation, so additions lock on the set itself.
        synchronized(MaxMediation.requestedAdUnits) {
            MaxMediation.requestedAdUnits.add(placement.adUnitId)
        }
        if (!placement.sdkConfigured) {
            MaxMediation.configureSdk(AppLovinSdk.getInstance(activity.applicationContext))
        }
        // Each load creates a new instance and stores it in interstitialAd, replacing the one that
        // show and destroy act on.
        interstitialAd = MaxInterstitialAd(placement.adUnitId).apply {
            setListener(adListener)
            setAdReviewListener(MaxMediation.adReviewListener)
            context.thirdPartyAdResponse?.forEach { entry ->
                setLocalExtraParameter(entry.key, entry.value)
            }
            // The score is multiplied by the adjustment factor, which defaults to 1.0. For
            // example, score 2.0 with factor 0.5 sends "1.0", and with no factor it sends "2.0".
            context.tailMediationScore?.let {
                setExtraParameter(
                    "jC7Fp",
                    (context.tailMediationScore!! * (context.tailMediationAdjustmentFactor
                        ?: 1.0)).toString()
                )
            }
            loadAd()
            // Attached after loadAd. The format argument is 0 here, where the rewarded adapter
            // passes 1.
            setRevenueListener(AdRevenueListener(callback, 0))
        }
    }

    /**
     * Destroys the interstitial ad instance and clears the listener.
     */
    override fun destroy() {
        interstitialAd?.destroy()
        interstitialAd = null
        listener = null
    }

    override fun show(activity: Activity) {
        // If there is no ad or it is not ready, the error is logged with the current callback, and
        // nothing is logged when listener is null.
        interstitialAd?.takeIf { it.isReady }?.let {
            // onShowStarted is fired before showAd hands control to the SDK.
            listener?.onShowStarted()
            interstitialAd?.showAd(activity)
        } ?: listener?.let {
            AdLogger.reportError(1, "Applovin mediation ad not ready", it)
        }
    }
}
