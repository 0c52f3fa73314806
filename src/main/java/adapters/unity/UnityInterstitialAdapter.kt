/*
 * Loads and shows a Unity interstitial through the AdFormatAdapter contract. initialize reports
 * Initialized at once or starts Unity SDK initialization; loadAd stores the callback and starts
 * InterstitialAd.load; show plays the ad held in interstitialAd. That field and expired are
 * internal, so InterstitialExpiryListener can clear the ad and flag an expiry between load and
 * show.
 */
package adapters.unity

import ads.model.AdData
import ads.adapter.InterstitialLoadForwarder
import ads.listener.AdCallbackForwarder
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
import com.unity3d.ads.InterstitialAd
import com.unity3d.ads.LoadConfiguration
import com.unity3d.ads.ShowConfiguration
import com.unity3d.ads.UnityAds
import java.lang.ref.WeakReference

class UnityInterstitialAdapter(
    config: Map<String, String>
) : AdFormatAdapter {

    /**
     * Kept from the latest loadAd. destroy sets it to null, after which show reports nothing.
     */
    internal var callback: AdCallback? = null
    internal var interstitialAd: InterstitialAd? = null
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
        this@UnityInterstitialAdapter.callback = callback
        // Reset so that an expiry from an earlier ad does not block showing the next one.
        expired = false
        // Fails the load through the callback rather than initializing here, so initialize must
        // have finished first.
        if (!UnityAds.isInitialized()) {
            callback.onLoadFailed(AdError2(AdErrorCode.SDK_NOT_INITIALIZED, "Sdk initialization failed"))
            return
        }
        val placements = placementData
        // The load forwarder gets only this weak reference, so a pending load does not keep the
        // adapter reachable.
        val ref = WeakReference(this@UnityInterstitialAdapter)
        val config = LoadConfiguration.Builder(placements.placement).build()
        InterstitialAd.load(config, InterstitialLoadForwarder(5, ref))
    }

    override fun destroy() {
        interstitialAd = null
        expired = false
        callback = null
    }

    override fun show(activity: Activity) {
        // A flagged expiry wins over any held ad: the flag is cleared, error 2 is logged to the
        // callback, and nothing is shown.
        if (expired) {
            expired = false
            callback?.let {
                AdLogger.logShowError(2, "Interstitial ad expired.", it)
            }
            return
        }

        val ad = interstitialAd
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

        // onShowRequested fires before the SDK show call, ahead of any listener event.
        callback?.onShowRequested()
        // A fresh default show configuration and a weakly bound listener are built for each show
        // call.
        val config = ShowConfiguration.Builder().build()
        val ref = WeakReference<Any?>(this@UnityInterstitialAdapter)
        val listener = AdCallbackForwarder(5, ref)
        ad.show(activity, config, listener)
    }
}
