/*
 * Connects Google Mobile Ads mediation banner, interstitial and rewarded requests to the
 * SuperAwesome SDK. Each load calls init, the banner load only once an Activity is found. init
 * sets the SDK up once per process through SuperawesomeState.initialized and once per adapter
 * through isInitialized. The load then takes an integer placement id from the "id" entry of the
 * "parameter" server string. The SDK reports AdCall events with a placement id: before LOADED they
 * go to the load callback, and after it to the ad callback that onSuccess returned, held in a
 * Ref.ObjectRef. Interstitial handlers are shared across adapter instances in a companion map
 * keyed by placement, while rewarded loads set fields on a_2 directly.
 */
package com.ixtenix.inventory.navidad.adapters.admob.tm.custom.superawesome

import ads.helpers.AdHelpers
import adstate.AdCall
import adstate.InterstitialState
import adstate.SuperawesomeState
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import androidx.annotation.Keep
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.mbridge.msdk.config.component.load.downloader.core.q_2
import featureflags.FeatureFlagClient
import io.bidmachine.z0
import kotlin.jvm.internal.Ref
import mediation.AdRequestFactory2
import org.json.JSONObject
import sacallbacks.SuperawesomeBannerCallback
import sacallbacks.SuperawesomeInterstitialCallback
import sacallbacks.SuperawesomeRewardedCallback
import sdkhandle.Handle
import strings.StringParser
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAInterstitialAd
import tv.superawesome.sdk.publisher.a_2
import videosettings.VideoSetting

@Keep
class AdmobTMSuperawesomeAdapter : Adapter() {
    /**
     * Per-instance flag; SuperawesomeState.initialized is the process-wide one, so an adapter
     * created after another has set the SDK up only flips this flag.
     */
    private var isInitialized = false

    private companion object {
        /**
         * Shared by all adapter instances: maps a placement id to the handler of the latest
         * interstitial load for it. A second load of the same id replaces the entry, and nothing
         * in this class removes entries.
         */
        val interstitialHandlers = HashMap<Int, SAInterface>()
    }

    /**
     * Converts a dp count to pixels using the system display density, truncating: 50 at density
     * 2.75 gives 137.5, stored as 137.
     */
    val Int.px: Int
        get() = (this * Resources.getSystem().displayMetrics.density).toInt()

    private fun init(context: Context) {
        if (!isInitialized) {
            if (!SuperawesomeState.initialized) {
                // Handle.initialize runs before SuperawesomeState.client is read, and the client's
                // config supplies the network and executor for the flag fetch.
                Handle.initialize(context)
                val client = SuperawesomeState.client
                try {
                    val config = client.config
                    FeatureFlagClient(config.network, config.executor).fetch(
                        "https://aa-sdk.s3.eu-west-1.amazonaws.com/featureFlags/v2/android/featureFlags.json",
                        JSONObject(),
                        JSONObject(),
                        q_2(15, config, client)
                    )
                } catch (e: Exception) {
                    // A failed feature flag request is ignored
                }
                // Set after the fetch attempt whether or not it threw, so later calls skip the
                // set-up even when the flag request failed.
                SuperawesomeState.initialized = true
            }
            isInitialized = true
        }
    }
    
    /**
     * Code 99 with this text covers both an empty parameter result and an "id" entry that is
     * absent or that StringParser.parseInteger turns into null; the three helpers differ only in
     * callback type.
     */
    private fun onBannerParamsMissing(callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>) {
        AdHelpers.reportAdLoadFailure(
            99,
            "Superawesome server params are missing",
            "AdmobMediation",
            callback
        )
    }

    private fun onInterstitialParamsMissing(callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>) {
        AdHelpers.reportAdLoadFailure(
            99,
            "Superawesome server params are missing",
            "AdmobMediation",
            callback
        )
    }

    private fun onRewardedParamsMissing(callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>) {
        AdHelpers.reportAdLoadFailure(
            99,
            "Superawesome server params are missing",
            "AdmobMediation",
            callback
        )
    }

    /**
     * Maps one interstitial SDK event: LOADED calls onSuccess and stores the returned ad callback;
     * NO_FILL and FAILED_TO_LOAD go to the load callback; the show, click and close events go to
     * the stored callback and are dropped while it is still null. Error texts name the id of the
     * request rather than the event's placementId.
     */
    private fun onInterstitialAdEvent(
        interstitialAdCallback: Ref.ObjectRef<MediationInterstitialAdCallback?>,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
        id: Int?,
        activity: Activity,
        placementId: Int,
        event: AdCall?
    ) {
        when (event) {
            AdCall.LOADED -> interstitialAdCallback.element =
                callback.onSuccess(
                    SuperawesomeInterstitialCallback(id, activity, callback)
                )

            AdCall.NO_FILL -> AdHelpers.reportAdLoadFailure(1, "No fill", "", callback)

            AdCall.FAILED_TO_LOAD -> callback.onFailure(
                AdError(
                    1,
                    "Superawesome failed to load ad from placement $id",
                    "AdmobMediation"
                )
            )

            AdCall.FAILED_TO_SHOW -> interstitialAdCallback.element?.onAdFailedToShow(
                AdError(
                    1,
                    "Superawesome failed to show ad from placement $id",
                    "AdmobMediation"
                )
            )

            AdCall.SHOWING -> interstitialAdCallback.element?.onAdOpened()
            AdCall.CLICKED -> interstitialAdCallback.element?.reportAdClicked()
            AdCall.CLOSED -> interstitialAdCallback.element?.onAdClosed()
            else -> {}
        }
    }

    /**
     * Same mapping as onInterstitialAdEvent, with the rewarded callback types; the holder belongs
     * to one rewarded load.
     */
    private fun onRewardedAdEvent(
        rewardedAdCallback: Ref.ObjectRef<MediationRewardedAdCallback?>,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>,
        id: Int?,
        activity: Activity,
        placementId: Int,
        event: AdCall?
    ) {
        when (event) {
            AdCall.LOADED -> rewardedAdCallback.element =
                callback.onSuccess(
                    SuperawesomeRewardedCallback(id, activity, callback)
                )

            AdCall.NO_FILL -> AdHelpers.reportAdLoadFailure(1, "No fill", "", callback)

            AdCall.FAILED_TO_LOAD -> callback.onFailure(
                AdError(
                    1,
                    "Superawesome failed to load ad from placement $id",
                    "AdmobMediation"
                )
            )

            AdCall.FAILED_TO_SHOW -> rewardedAdCallback.element?.onAdFailedToShow(
                AdError(
                    1,
                    "Superawesome failed to show ad from placement $id",
                    "AdmobMediation"
                )
            )

            AdCall.SHOWING -> rewardedAdCallback.element?.onAdOpened()
            AdCall.CLICKED -> rewardedAdCallback.element?.reportAdClicked()
            AdCall.CLOSED -> rewardedAdCallback.element?.onAdClosed()
            else -> {}
        }
    }

    /**
     * The SuperAwesome SDK version is a fixed string, not read from the SDK.
     */
    override fun getSDKVersionInfo(): VersionInfo {
        return z0.J("9.4.0")
    }

    override fun getVersionInfo(): VersionInfo {
        return z0.J(StringParser.buildVersionString("9.5.2", "rc0", 4, null, "", false))
    }

    /**
     * Reports success without any work; SDK set-up is left to init, which the load methods call.
     */
    override fun initialize(
        context: Context, 
        callback: InitializationCompleteCallback, 
        configuration: List<MediationConfiguration>
    ) {
        callback.onInitializationSucceeded()
    }

    override fun loadBannerAd(
        config: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        // The banner load checks the Activity before init, unlike the interstitial and rewarded
        // loads, so a banner request with no Activity leaves the SDK untouched.
        val activity = AdRequestFactory2.activityRef?.get()
        if (activity == null) {
            AdHelpers.reportAdLoadFailure(
                1,
                "Activity is null",
                "AdmobMediation",
                callback
            )
            return
        }
        init(config.context)
        // Bundle.getString returns null when "parameter" is absent; that value goes to z0.H
        // unchecked.
        val serverParameter = config.getServerParameters().getString("parameter")
        val params = z0.H(serverParameter)
        if (params.isEmpty() == true) {
            onBannerParamsMissing(callback)
            return
        }
        val variable = params["id"]
        // A missing "id" entry gives null here; the null case is reported only after the listener
        // is set, below.
        val id = if (variable != null) StringParser.parseInteger(variable) else null
        // The banner is an InterstitialState on the Activity; its listener is attached before
        // loadAd so events from the load are caught.
        val view = InterstitialState(activity)
        val sdkCallback = Ref.ObjectRef<MediationBannerAdCallback?>()
        // Unlike the full-screen handlers, SHOWING reports an impression instead of onAdOpened,
        // and FAILED_TO_SHOW goes to the load callback instead of the ad callback; error texts use
        // the event's placementId.
        view.setListener { placementId, event ->
            when (event) {
                AdCall.LOADED -> sdkCallback.element =
                    callback.onSuccess(
                        SuperawesomeBannerCallback(view, activity, callback, id, this@AdmobTMSuperawesomeAdapter)
                    )

                AdCall.NO_FILL -> AdHelpers.reportAdLoadFailure(1, "No fill", "AdmobMediation", callback)

                AdCall.FAILED_TO_LOAD -> callback.onFailure(
                    AdError(
                        1,
                        "Superawesome failed to load ad from placement $placementId",
                        "AdmobMediation"
                    )
                )

                AdCall.FAILED_TO_SHOW -> callback.onFailure(
                    AdError(
                        1,
                        "Superawesome failed to show ad from placement $placementId",
                        "AdmobMediation"
                    )
                )

                AdCall.SHOWING -> sdkCallback.element?.reportAdImpression()
                AdCall.CLICKED -> sdkCallback.element?.reportAdClicked()
                AdCall.CLOSED -> sdkCallback.element?.onAdClosed()
                else -> {}
            }
        }
        // With no id the listener stays attached but no load starts, and the request fails with
        // code 99.
        if (id != null) {
            view.loadAd(id)
        } else {
            onBannerParamsMissing(callback)
        }
    }

    override fun loadInterstitialAd(
        config: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) {
        // Here init runs before the Activity check, so the SDK is set up even when the request
        // then fails for lack of an Activity.
        init(config.getContext())
        val serverParameter = config.getServerParameters().getString("parameter")
        val params = z0.H(serverParameter)
        if (params.isEmpty() == true) {
            onInterstitialParamsMissing(callback)
            return
        }
        val variable = params["id"]
        val id = if (variable != null) StringParser.parseInteger(variable) else null
        val activity = AdRequestFactory2.activityRef?.get()
        if (activity == null) {
            AdHelpers.reportAdLoadFailure(
                1,
                "Activity is null",
                "AdmobMediation",
                callback
            )
            return
        }
        // Empty until LOADED; show, click and close events reaching the handler before then are
        // dropped.
        val interstitialAdCallback = Ref.ObjectRef<MediationInterstitialAdCallback?>()
        // The lambda captures this request's holder, callback, id and Activity. The SDK has one
        // listener, on the class, for every placement: it hands each event to the lambda of the
        // latest load of the event's placement.
        val handler = SAInterface { placementId, event ->
            onInterstitialAdEvent(
                interstitialAdCallback,
                callback,
                id,
                activity,
                placementId,
                event
            )
        }
        // Replaced on every load with an equal forwarder, so all adapter instances share one route
        // through interstitialHandlers; an event whose placement has no entry is dropped by the ?.
        // call.
        SAInterstitialAd.i = SAInterface { placementId, event -> interstitialHandlers[placementId]?.onEvent(placementId, event) }
        SAInterstitialAd.k_2 = true
        if (id != null) {
            // Stored before the b call, so the forwarding listener can already find the handler
            // for any event that call raises for id.
            interstitialHandlers[id] = handler
            SAInterstitialAd.b(id, config.getContext())
        } else {
            // With no id nothing is stored, though the class listener and k_2 were still set
            // above.
            onInterstitialParamsMissing(callback)
        }
    }

    override fun loadRewardedAd(
        config: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        init(config.getContext())
        val serverParameter = config.getServerParameters().getString("parameter")
        val params = z0.H(serverParameter)
        if (params.isEmpty() == true) {
            onRewardedParamsMissing(callback)
            return
        }
        val variable = params["id"]
        val id = if (variable != null) StringParser.parseInteger(variable) else null
        val activity = AdRequestFactory2.activityRef?.get()
        if (activity == null) {
            AdHelpers.reportAdLoadFailure(
                1,
                "Activity is null",
                "AdmobMediation",
                callback
            )
            return
        }
        val rewardedAdCallback = Ref.ObjectRef<MediationRewardedAdCallback?>()
        // No per-placement map is kept for rewarded ads: each load replaces this one listener, so
        // events for an earlier rewarded load still pending reach the newest load's holder and
        // callback.
        a_2.d = SAInterface { placementId, event ->
            onRewardedAdEvent(
                rewardedAdCallback,
                callback,
                id,
                activity,
                placementId,
                event
            )
        }
        a_2.f = VideoSetting.REWARDED
        a_2.e = true
        // The a_2 fields are set even when id is null; then no load starts and the request fails
        // with code 99.
        if (id != null) {
            a_2.b(id, config.getContext())
        } else {
            onRewardedParamsMissing(callback)
        }
    }
}
