/*
 * Adapts the Unity Ads rewarded format to the AdFormatAdapter contract. initialize() starts the
 * SDK with the placement's app id, loadAd() requests an ad for a bid creative, and show() picks
 * between an expired, loaded or missing ad. The callback, rewardedAd and expired fields carry
 * state between these calls, and destroy() resets all three.
 */
package app.ads.unity

import adapters.unity.UnityPlacementsFactory
import android.app.Activity
import app.ads.mediation.ErrorMapper
import app.ads.mediation.InitializationCallbackAdapter
import app.ads.mediation.UnityConsentHandler
import app.auth.SplashCallback
import app.touch.ServiceFactory
import loading.AdLoadCallback
import ads.model.AdCapabilities
import ads.model.AdData
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdShowError
import ads.logging.AdLogger
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.Initialized
import ads.state.Renderer
import com.ixtenix.inventory.navidad.adapters.applifier.common.UnityPlacements
import com.unity3d.ads.AdFormat
import com.unity3d.ads.InitializationConfiguration
import com.unity3d.ads.LoadConfiguration
import com.unity3d.ads.RewardedAd
import com.unity3d.ads.ShowConfiguration
import com.unity3d.ads.UnityAds
import java.lang.ref.WeakReference

class UnityRewardedAd(
    private val config: AdCapabilities,
    providerConfig: Map<*, *>
) : AdFormatAdapter, AdLoaderHelper {
    /**
     * Resolved on first access; both initialize() and loadAd() read it, so the factory runs once,
     * on the first of those calls.
     */
    private val placement: Lazy<UnityPlacements> = lazy(UnityPlacementsFactory(4, providerConfig))
    @get:JvmName("getErrorMapper")
    internal val errorMapper by lazy(ServiceFactory<ErrorMapper>(20))

    @JvmField internal var callback: AdCallback? = null
    @JvmField internal var rewardedAd: RewardedAd? = null
    /**
     * This flag is reset to false at each load and on each show() that finds it set. While it is
     * true, show() reports an error instead of showing.
     */
    @JvmField internal var expired: Boolean = false

    override fun getCapabilities() = config

    override fun initialize(
        context: Activity,
        adData: AdData,
        activityFinisher: SplashCallback,
        analyticsReporter: AdLoadCallback
    ) {
        val placements = placement.value
        // If the SDK is already running, the finisher is told at once and the consent handler is
        // not reported.
        if (UnityAds.isInitialized()) {
            activityFinisher.invoke(Initialized)
            return
        }
        analyticsReporter.invoke(UnityConsentHandler)
        UnityAds.initialize(InitializationConfiguration.Builder(placements.appId).withTestMode(false).build(), InitializationCallbackAdapter(activityFinisher))
    }

    override fun isEnabled() = true

    override suspend fun loadAd(
        activity: Activity,
        listener: AdCallback,
        adResultCallback: AdContext
    ) {
        this.callback = listener
        this.expired = false
        val renderer = adResultCallback as? Renderer
        val creative = renderer?.creative
        val bidId = renderer?.bidId
        // Only a Renderer context carrying both a bid id and a creative can load. The bid id is
        // only checked, while the creative goes into the load configuration.
        if (bidId != null && creative != null) {
            val config = LoadConfiguration.Builder(placement.value.placement)
                .withWelvaTia(creative)
                .build()
            // The listener holds the adapter weakly, so a pending SDK load does not keep it alive.
            RewardedAd.load(config, RewardedLoadListener(WeakReference(this)))
            return
        }
        listener.onLoadFailed(AdError2(AdErrorCode.NO_FILL, "Missing bid id, can't load interstitial"))
    }

    override fun destroy() {
        rewardedAd = null
        expired = false
        callback = null
    }

    override suspend fun getBidToken(context: Activity) = BidTokenFetcher.generateBidToken(AdFormat.REWARDED)

    override fun show(context: Activity) {
        // The flag is cleared before logging, so only the first show() after expiry reports the
        // expired error. With no callback set, nothing is logged.
        if (expired) {
            expired = false
            callback?.let {
                AdLogger.logShowError(2, "Rewarded ad expired.", it)
                return
            }
        } else {
            rewardedAd?.let {
                // The show request is reported before the SDK show call; started and shown follow
                // through RewardedShowCallback.
                callback?.onShowRequested()
                val showConfig = ShowConfiguration.Builder().build()
                it.show(context, showConfig, RewardedShowCallback(WeakReference(this)))
                return
            }
            // This branch is reached when nothing is loaded, for example after destroy(). Because
            // destroy() also clears the callback, that case reports nothing.
            callback?.let {
                // Makes sure the error mapper is created before reporting the error
                errorMapper
                it.onShowFailed(AdShowError(1, "Ad not ready."))
            }
        }
    }
}
