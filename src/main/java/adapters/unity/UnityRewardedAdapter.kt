/*
 * Loads and shows a Unity rewarded ad through the AdFormatAdapter contract. initialize reports
 * Initialized at once or starts Unity SDK initialization; loadAd stores the callback and starts
 * RewardedAd.load; show plays the ad held in rewardedAd. That field and expired are internal, so
 * RewardedExpiryListener can clear the ad and flag an expiry between load and show.
 */
package adapters.unity

import ads.model.AdData
import ads.adapter.RewardedAdCallbackAdapter
import ads.listener.AdEventForwarder
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.Initialized
import app.ads.mediation.ErrorMapper
import app.ads.mediation.InitializationCallbackAdapter
import app.ads.mediation.UnityConsentHandler
import app.auth.SplashCallback
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdShowError
import loading.AdLoadCallback
import ads.logging.AdLogger
import android.app.Activity
import com.ixtenix.inventory.navidad.adapters.applifier.common.UnityPlacements
import com.unity3d.ads.InitializationConfiguration
import com.unity3d.ads.LoadConfiguration
import com.unity3d.ads.RewardedAd
import com.unity3d.ads.ShowConfiguration
import com.unity3d.ads.UnityAds
import java.lang.ref.WeakReference

class UnityRewardedAdapter(
    config: Map<String, String>
) : AdFormatAdapter {

    /**
     * Kept from the latest loadAd. destroy sets it to null, after which show reports nothing.
     */
    internal var callback: AdCallback? = null
    internal var rewardedAd: RewardedAd? = null
    internal var expired = false

    private val placementData by lazy {
        UnityPlacements.fromMap(config)
    }
    internal val errorMapper by lazy {
        ErrorMapper()
    }

    override fun initialize(
        activity: Activity,
        data: AdData,
        onInitialized: SplashCallback,
        onError: AdLoadCallback
    ) {
        val placements = placementData
        if (UnityAds.isInitialized()) {
            onInitialized.invoke(Initialized)
        } else {
            onError.invoke(UnityConsentHandler)
            val configuration = InitializationConfiguration.Builder(placements.appId)
                .withTestMode(false)
                .build()
            UnityAds.initialize(
                configuration,
                InitializationCallbackAdapter(onInitialized)
            )
        }
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        adContext: AdContext
    ) {
        this@UnityRewardedAdapter.callback = callback
        // Reset so that an expiry from an earlier ad does not block showing the next one.
        expired = false
        // Fails the load through the callback instead of initializing here, so initialize must
        // have completed first.
        if (!UnityAds.isInitialized()) {
            callback.onLoadFailed(AdError2(AdErrorCode.SDK_NOT_INITIALIZED, "Sdk initialization failed"))
            return
        }
        val placements = placementData
        // The load forwarder gets only this weak reference, so a pending load does not keep the
        // adapter reachable.
        val ref = WeakReference<Any>(this@UnityRewardedAdapter)
        val config = LoadConfiguration.Builder(placements.placement).build()
        RewardedAd.load(config, AdEventForwarder(6, ref))
    }

    override fun destroy() {
        rewardedAd = null
        expired = false
        callback = null
    }

    override fun show(activity: Activity) {
        // A flagged expiry wins over any held ad: the flag is cleared, error 2 is logged to the
        // callback, and nothing is shown.
        if (expired) {
            expired = false
            callback?.let {
                AdLogger.logShowError(2, "Rewarded ad expired.", it)
            }
            return
        }

        val ad = rewardedAd
        // No ad held, because none has loaded yet, it was cleared on expiry, or destroy ran, gives
        // show error 1.
        if (ad == null) {
            callback?.let {
                // The error mapper is created lazily on first use
                errorMapper
                it.onShowFailed(AdShowError(1, "Ad not ready."))
            }
            return
        }

        // onShowRequested fires before the SDK show call, ahead of any reward or close event.
        callback?.onShowRequested()
        // Each show builds a default configuration and a listener bound weakly to this adapter.
        val config = ShowConfiguration.Builder().build()
        val ref = WeakReference(this@UnityRewardedAdapter)
        val listener = RewardedAdCallbackAdapter(4, ref)
        ad.show(activity, config, listener)
    }
}
