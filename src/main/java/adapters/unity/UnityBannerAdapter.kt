/*
 * Wraps a Unity banner for the mediation layer. initialize reports Initialized at once when the
 * Unity SDK is already up, and otherwise starts SDK initialization. loadAd comes next: it stores
 * the callback and starts BannerAd.load. show then returns the banner view or reports why it
 * cannot. The callback, bannerAd and expired fields carry state between these calls, and destroy
 * resets all three.
 */
package adapters.unity

import ad.mediation2.AdCallbackDelegate
import ads.model.AdData
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import ads.adapter.RewardedAdCallbackAdapter
import ads.helpers.AdHelpers
import ads.listener.AdEventForwarder
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import ads.state.Initialized
import app.ads.mediation.ErrorMapper
import app.ads.mediation.InitializationCallbackAdapter
import app.ads.mediation.UnityConsentHandler
import app.auth.SplashCallback
import ads.error.AdError2
import ads.error.AdErrorCode
import loading.AdLoadCallback
import android.app.Activity
import android.view.View
import com.ixtenix.inventory.navidad.adapters.applifier.common.UnityPlacements
import com.unity3d.ads.BannerAd
import com.unity3d.ads.BannerConfiguration
import com.unity3d.ads.BannerSize
import com.unity3d.ads.InitializationConfiguration
import com.unity3d.ads.UnityAds
import java.lang.ref.WeakReference

class UnityBannerAdapter(
    placements: Map<String, String>,
    private val autoRefresh: Boolean = false
) : BannerAdapter {

    /**
     * Set by loadAd. It is null before the first load and after destroy, and show skips its
     * callbacks while it is null.
     */
    internal var callback: AdCallbackDelegate? = null
    internal var bannerAd: BannerAd? = null
    internal var expired = false

    private val placementData by lazy {
        UnityPlacements.fromMap(placements)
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
            // Only on this uninitialized path is onError invoked, with UnityConsentHandler, before
            // the SDK starts; test mode is always off.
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
        // Throws ClassCastException when the caller's AdCallback is not an AdCallbackDelegate.
        val adCallback = callback as AdCallbackDelegate
        this@UnityBannerAdapter.callback = adCallback
        // Cleared so that an expiry left over from an earlier banner does not fail the next show.
        expired = false
        if (!UnityAds.isInitialized()) {
            adCallback.onLoadFailed(AdError2(AdErrorCode.SDK_NOT_INITIALIZED, "Sdk initialization failed"))
            return
        }
        // The listeners get only this weak reference, so they do not keep the adapter reachable.
        val ref = WeakReference<Any>(this@UnityBannerAdapter)
        val placements = placementData
        val listener = RewardedAdCallbackAdapter(3, ref)
        val config = BannerConfiguration.Builder(placements.placement, BannerSize.getStandard(), listener)
            .build()
        BannerAd.load(config, AdEventForwarder(5, ref))
    }

    override fun destroy() {
        bannerAd = null
        expired = false
        callback = null
    }

    override fun isRefreshable(): Boolean = autoRefresh

    override fun getBannerSize(activity: Activity): BannerSize2 = BannerSizeStandard

    /**
     * The checks run in order. An expired ad clears the flag, emits error 2 and returns null. A
     * missing ad or callback emits error 1 when a callback exists. Otherwise onShowRequested
     * fires. The result is the banner view, or null when no banner is held.
     */
    override fun show(): View? {
        if (expired) {
            expired = false
            callback?.let {
                AdHelpers.emitError(2, "Banner ad expired.", it)
            }
            return null
        }

        if (bannerAd == null || callback == null) {
            callback?.let {
                AdHelpers.emitError(1, "Ad not ready.", it)
            }
        } else {
            callback?.onShowRequested()
        }
        return bannerAd?.getView()
    }
}
