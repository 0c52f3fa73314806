/*
 * Bridges AppLovin MAX mediation to SuperAwesome banner, interstitial and rewarded ads. Every load
 * and show reads the third-party placement id from the MAX response parameters and parses it as an
 * Int; a missing or non-numeric id ends the call with error code 99. Each banner load gets its own
 * InterstitialState, whose listener is a closure that passes SDK events straight to that load's
 * MAX callback. Interstitial and rewarded loads instead store the MAX listener in a static map
 * keyed by placement and install a static SAInterface that looks the listener up when each event
 * arrives, so show calls, which pass no listener to the SDK, report through the listener of the
 * latest load for that placement. initialize is the only entry point that runs the one-time setup
 * in init.
 */
package com.ralratia.inventory.navidad.adapters.max

import network.AdapterLoadError
import sdksetup.Handle
import adsdk.AdCall
import adsdk.BaseFragment
import adsdk.InterstitialState
import ads.media.AdMediaAdapter
import android.app.Activity
import android.content.res.Resources
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxInterstitialAdapter
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MediationAdapterBase
import com.applovin.sdk.AppLovinSdk
import com.mbridge.msdk.config.component.load.downloader.core.q_2
import org.json.JSONObject
import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAInterstitialAd
import tv.superawesome.sdk.publisher.a_2
import videoconfig.VideoAdMode

@Keep
class SuperawesomeMediationAdapter(appLovinSdk: AppLovinSdk) : MediationAdapterBase(appLovinSdk),
    MaxAdViewAdapter,
    MaxInterstitialAdapter,
    MaxRewardedAdapter {

    /**
     * Shared by all adapter instances, because the listeners that use these maps and handlers are
     * assigned on SAInterstitialAd and a_2 themselves rather than on an adapter object.
     */
    companion object {

        /**
         * Latest interstitial listener for each placement id. A second load for the same placement
         * overwrites the first, and entries are never removed, so a stored null simply silences
         * that placement's events.
         */
        private val interstitialCallbacks = HashMap<Int, MaxInterstitialAdapterListener?>()

        /**
         * Rewarded counterpart of interstitialCallbacks, with the same overwrite-on-load rule and
         * no removal.
         */
        private val rewardedCallbacks = HashMap<Int, MaxRewardedAdapterListener?>()

        /**
         * This maps rewarded events to the MAX listener. Messages use the event's placement.
         * Events are dropped when the listener is null, and unlisted events are ignored.
         */
        private fun handleRewardedAdEvent(
            placement: Int,
            listener: MaxRewardedAdapterListener?,
            placementId: Int,
            event: AdCall?,
        ) {
            when (event) {
                AdCall.SA_AD_LOADED -> {
                    // A loaded event alone does not count as a fill: success is reported only when
                    // the value at a_2.c[placement] is an SAAd. A null value, or any other type,
                    // turns the event into a load failure with code 1.
                    if (a_2.c[placement] is SAAd) {
                        listener?.onRewardedAdLoaded()
                    } else {
                        listener?.onRewardedAdLoadFailed(
                            MaxAdapterError(
                                1,
                                "Superawesome no ad available $placement"
                            )
                        )
                    }
                }

                AdCall.SA_AD_ALREADY_LOADED -> {
                    listener?.onRewardedAdLoadFailed(
                        MaxAdapterError(
                            1,
                            "No fill"
                        )
                    )
                }

                AdCall.SA_AD_FAILED_TO_LOAD -> {
                    listener?.onRewardedAdLoadFailed(
                        MaxAdapterError(
                            1,
                            "Superawesome failed to load ad from placement $placement"
                        )
                    )
                }

                AdCall.SA_AD_SHOWN -> {
                    listener?.onRewardedAdDisplayed()
                }

                AdCall.SA_AD_FAILED_TO_SHOW -> {
                    listener?.onRewardedAdDisplayFailed(
                        MaxAdapterError(
                            1,
                            "Superawesome failed to show ad from placement $placement"
                        )
                    )
                }

                AdCall.SA_AD_CLICKED -> {
                    listener?.onRewardedAdClicked()
                }

                AdCall.SA_AD_CLOSED -> {
                    listener?.onRewardedAdHidden()
                }

                AdCall.SA_USER_EARNED_REWARD -> {
                    // The reward is built without reading anything from the event, so every
                    // completion hands MAX the same AdMediaAdapter(19).
                    listener?.onUserRewarded(AdMediaAdapter(19))
                }

                else -> {}
            }
        }

        /**
         * Interstitial counterpart of handleRewardedAdEvent, with the same event-to-callback
         * mapping minus the reward case. Here a load succeeds only when the value at
         * SAInterstitialAd.h[placement] is an SAAd.
         */
        private fun handleInterstitialAdEvent(
            placement: Int,
            listener: MaxInterstitialAdapterListener?,
            placementId: Int,
            event: AdCall?,
        ) {
            when (event) {
                AdCall.SA_AD_LOADED -> {
                    if (SAInterstitialAd.h[placement] is SAAd) {
                        listener?.onInterstitialAdLoaded()
                    } else {
                        listener?.onInterstitialAdLoadFailed(
                            MaxAdapterError(
                                1,
                                "Superawesome no ad available $placement"
                            )
                        )
                    }
                }

                AdCall.SA_AD_ALREADY_LOADED -> {
                    listener?.onInterstitialAdLoadFailed(
                        MaxAdapterError(
                            1,
                            "No fill"
                        )
                    )
                }

                AdCall.SA_AD_FAILED_TO_LOAD -> {
                    listener?.onInterstitialAdLoadFailed(
                        MaxAdapterError(
                            1,
                            "Superawesome failed to load ad from placement $placement"
                        )
                    )
                }

                AdCall.SA_AD_SHOWN -> {
                    listener?.onInterstitialAdDisplayed()
                }

                AdCall.SA_AD_FAILED_TO_SHOW -> {
                    listener?.onInterstitialAdDisplayFailed(
                        MaxAdapterError(
                            1,
                            "Superawesome failed to show ad from placement $placement"
                        )
                    )
                }

                AdCall.SA_AD_CLICKED -> {
                    listener?.onInterstitialAdClicked()
                }

                AdCall.SA_AD_CLOSED -> {
                    listener?.onInterstitialAdHidden()
                }

                else -> {}
            }
        }
    }

    /**
     * Per-instance guard. BaseFragment.isSdkInitialized is the process-wide one, so a second
     * adapter instance skips setup but still marks itself initialized.
     */
    private var isInitialized = false

    /**
     * Converts dp to pixels using the system display density and truncates toward zero. For
     * example, at density 2.75, 320 dp gives 880 px and 50 dp gives 137 px (137.5 truncated).
     */
    private fun getPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    // One-time SDK setup, followed by a feature flag request whose failures are ignored
    private fun init(activity: Activity?) {
        if (!isInitialized) {
            if (!BaseFragment.isSdkInitialized) {
                // Receives the activity exactly as initialize passed it, which may be null.
                Handle.setup(activity)
                val manager = BaseFragment.featureFlagsManager
                // Only the flag request is inside the try. An exception while building or starting
                // it is swallowed, so both flags below are still set and setup is not retried.
                try {
                    val source = manager.source
                    AdapterLoadError(
                        source.executor,
                        source.settings
                    ).load(
                        "https://aa-sdk.s3.eu-west-1.amazonaws.com/featureFlags/v2/android/featureFlags.json",
                        JSONObject(),
                        JSONObject(),
                        q_2(15, source, manager)
                    )
                } catch (_: Exception) {
                }
                // Set as soon as the request has been started, without waiting for any result from
                // it.
                BaseFragment.isSdkInitialized = true
            }
            isInitialized = true
        }
    }

    override fun getAdapterVersion(): String {
        return "9.0.2.0"
    }

    override fun getSdkVersion(): String {
        return "9.0.2"
    }

    override fun initialize(
        p0: MaxAdapterInitializationParameters?,
        p1: Activity?,
        p2: MaxAdapter.OnCompletionListener?,
    ) {
        init(p1)
        // Reports success with an empty message once init returns, whatever happened in the flag
        // request.
        p2?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, "")
    }

    /**
     * Nothing is released here: listeners stored in the companion maps and on the SDK classes stay
     * in place after this adapter is destroyed.
     */
    override fun onDestroy() {
    }

    override fun loadAdViewAd(
        p0: MaxAdapterResponseParameters?,
        p1: MaxAdFormat?,
        activity: Activity?,
        callback: MaxAdViewAdapterListener,
    ) {
        // toIntOrNull turns null or non-numeric text such as 12a into null, which ends the load
        // with code 99 before any view is created.
        val stringPlacement: String? = p0?.thirdPartyAdPlacementId
        var placement: Int? = stringPlacement?.toIntOrNull()
        if (placement == null) {
            callback.onAdViewAdLoadFailed(
                MaxAdapterError(
                    99,
                    "Superawesome server params are missing"
                )
            )
            return
        }
        val placement1 = placement
        // A new InterstitialState is built for each banner load. Its listener closes over this
        // call's callback, so banners need no shared map.
        var adView: InterstitialState? = InterstitialState(activity)
        adView?.setListener { placementId, event ->
            when (event) {
                AdCall.SA_AD_LOADED -> {
                    // Success depends on the view actually holding an ad, not on the event alone.
                    // The view is then sized to 320x50 dp, handed to MAX and shown, in that order.
                    if (adView?.ad != null) {
                        adView?.layoutParams = LinearLayout.LayoutParams(getPx(320), getPx(50));
                        callback.onAdViewAdLoaded(adView)
                        adView?.show(activity)
                    } else {
                        callback.onAdViewAdLoadFailed(
                            MaxAdapterError(
                                1,
                                "Superawesome no ad available $placement1"
                            )
                        )
                    }
                }

                AdCall.SA_AD_ALREADY_LOADED -> {
                    callback.onAdViewAdLoadFailed(
                        MaxAdapterError(
                            1,
                            "No fill"
                        )
                    )
                }

                AdCall.SA_AD_FAILED_TO_LOAD -> {
                    // Load and show failure messages here use the id carried by the event, while
                    // the no-ad message above uses the requested placement.
                    callback.onAdViewAdLoadFailed(
                        MaxAdapterError(
                            1,
                            "Superawesome failed to load ad from placement $placementId"
                        )
                    )
                }

                AdCall.SA_AD_SHOWN -> {
                    callback.onAdViewAdDisplayed()
                }

                AdCall.SA_AD_FAILED_TO_SHOW -> {
                    callback.onAdViewAdDisplayFailed(
                        MaxAdapterError(
                            1,
                            "Superawesome failed to show ad from placement $placementId"
                        )
                    )
                }

                AdCall.SA_AD_CLICKED -> {
                    callback.onAdViewAdClicked()
                }

                AdCall.SA_AD_CLOSED -> {
                    callback.onAdViewAdHidden()
                }

                else -> {}
            }
        }
        // Loading starts only after the listener is attached, so an event raised during load still
        // reaches the callback.
        adView?.load(placement)
    }

    override fun loadInterstitialAd(
        p0: MaxAdapterResponseParameters?,
        activity: Activity?,
        callback: MaxInterstitialAdapterListener?,
    ) {
        val stringPlacement: String? = p0?.thirdPartyAdPlacementId
        val placement: Int? = stringPlacement?.toIntOrNull()
        if (placement == null) {
            callback?.onInterstitialAdLoadFailed(
                MaxAdapterError(
                    99,
                    "Superawesome server params are missing"
                )
            )
            return
        }
        // Unlike the banner path, a null activity is rejected here, before the map or any SDK
        // field is changed.
        if (activity == null) {
            callback?.onInterstitialAdLoadFailed(
                MaxAdapterError(
                    1,
                    "Activity is null"
                )
            )
            return
        }
        // This is one static listener; it routes each event to the callback of the latest load
        // for the event's placement.
        interstitialCallbacks[placement] = callback
        // The listener is reassigned on every load. Each copy behaves the same, because it reads
        // the shared map when an event arrives rather than capturing this call's callback.
        SAInterstitialAd.i = SAInterface { placementId, event ->
            handleInterstitialAdEvent(placementId, interstitialCallbacks[placementId], placementId, event)
        }
        SAInterstitialAd.k_2 = true
        // The load is issued last, after the map entry, the listener and the flag are in place.
        SAInterstitialAd.b(placement, activity)
    }

    override fun loadRewardedAd(
        p0: MaxAdapterResponseParameters?,
        activity: Activity?,
        callback: MaxRewardedAdapterListener?,
    ) {
        val stringPlacement: String? = p0?.thirdPartyAdPlacementId
        val placement: Int? = stringPlacement?.toIntOrNull()
        if (placement == null) {
            callback?.onRewardedAdLoadFailed(
                MaxAdapterError(
                    99,
                    "Superawesome server params are missing"
                )
            )
            return
        }
        if (activity == null) {
            callback?.onRewardedAdLoadFailed(
                MaxAdapterError(
                    1,
                    "Activity is null"
                )
            )
            return
        }
        // The listener and flags are assigned before a_2.b is called, so any event raised during
        // that call already reaches this callback. Like the interstitial one, the listener routes
        // each event to the callback of the latest load for the event's placement.
        rewardedCallbacks[placement] = callback
        a_2.d = SAInterface { placementId, event ->
            handleRewardedAdEvent(placementId, rewardedCallbacks[placementId], placementId, event)
        }
        a_2.f = VideoAdMode.REWARDED
        a_2.e = true
        a_2.b(placement, activity)
    }

    override fun showInterstitialAd(
        p0: MaxAdapterResponseParameters?,
        p1: Activity?,
        callback: MaxInterstitialAdapterListener?,
    ) {
        val stringPlacement: String? = p0?.thirdPartyAdPlacementId
        var placement: Int? = stringPlacement?.toIntOrNull()
        // Only an unusable id is reported through this call's own callback, with code 99.
        if (placement == null) {
            callback?.onInterstitialAdDisplayFailed(
                MaxAdapterError(
                    99,
                    "PlacementId not valid"
                )
            )
            return
        }
        // Display, click and hide events go to whatever callback the latest load stored for this
        // placement. If this placement was never loaded here, the lookup yields null and those
        // events are dropped.
        SAInterstitialAd.c(placement, p1)
    }

    override fun showRewardedAd(
        p0: MaxAdapterResponseParameters?,
        p1: Activity?,
        callback: MaxRewardedAdapterListener?,
    ) {
        val stringPlacement: String? = p0?.thirdPartyAdPlacementId
        var placement: Int? = stringPlacement?.toIntOrNull()
        if (placement == null) {
            callback?.onRewardedAdDisplayFailed(
                MaxAdapterError(
                    99,
                    "PlacementId not valid"
                )
            )
            return
        }
        // Follows the same routing as the interstitial show. Every outcome, including the reward,
        // goes to the callback that loadRewardedAd stored for this placement.
        a_2.c(placement, p1)
    }

}
