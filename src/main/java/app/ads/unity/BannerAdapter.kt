/*
 * Connects the Unity Ads banner format to the app's banner adapter interface. initialize starts
 * the Unity SDK once, loadAd loads a banner from the bid markup in a Renderer context, and show
 * hands out the loaded view. The callback, banner and expired flag are public fields so SDK
 * listeners can reach them through weak references. loadAd must run before show, because show
 * reports to the callback that loadAd stored, and destroy clears all three fields.
 */
package app.ads.unity

import ads.error.AdError2
import ads.error.AdErrorCode
import ads.helpers.AdHelpers
import ads.listener.AdCallbackForwarder
import ads.model.AdCapabilities
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BidResult
import loading.AdLoadCallback as InitProgressCallback
import ads.state.Renderer
import ads.state.Initialized
import ads.model.AdData
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import ad.mediation2.AdCallbackDelegate
import android.app.Activity
import android.view.View
import app.auth.SplashCallback
import app.touch.ServiceFactory
import com.unity3d.ads.BannerAd
import com.unity3d.ads.BannerConfiguration
import com.unity3d.ads.BannerSize
import com.unity3d.ads.InitializationConfiguration
import com.unity3d.ads.UnityAds
import adapters.unity.UnityPlacementsFactory
import app.ads.mediation.ErrorMapper
import app.ads.mediation.InitializationCallbackAdapter
import app.ads.mediation.UnityConsentHandler
import com.unity3d.ads.AdFormat
import java.lang.ref.WeakReference
import ads.state.BannerAdapter as BannerAdapterBase
import ads.state.AdLoaderHelper

class BannerAdapter(
    private val enabled: Boolean,
    private val config: AdCapabilities,
    placements: Map<*, *>,
    private val prefetchEnabled: Boolean = false,
) : BannerAdapterBase,
    AdLoaderHelper {
    @get:JvmName("getErrorMapper")
    internal val errorMapper by lazy(ServiceFactory<ErrorMapper>(18))
    /**
     * Resolved lazily from the constructor map; initialize reads its app id and loadAd its
     * placement.
     */
    private val placementData by lazy(UnityPlacementsFactory(2, placements))

    @JvmField
    internal var callback: AdCallbackDelegate? = null
    @JvmField
    var bannerAd: BannerAd? = null
    @JvmField
    var expired = false

    override fun initialize(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback,
        loadCallback: InitProgressCallback,
    ) {
        val placements = placementData
        // If the SDK is already running, the splash callback gets Initialized at once, and neither
        // the consent handler nor a second initialization runs.
        if (UnityAds.isInitialized()) {
            splashCallback(Initialized)
            return
        }
        // The consent handler reaches the load callback before SDK initialization starts;
        // completion goes to splashCallback through InitializationCallbackAdapter.
        loadCallback(UnityConsentHandler)

        UnityAds.initialize(
            InitializationConfiguration
                .Builder(placements.appId)
                .withTestMode(false)
                .build(),
            InitializationCallbackAdapter(splashCallback),
        )
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        ctx: AdContext,
    ) {
        // The cast throws if the callback is not an AdCallbackDelegate. Resetting expired keeps a
        // fresh load from being reported as stale in show.
        this.callback = callback as AdCallbackDelegate
        expired = false
        val renderer = ctx as? Renderer
        val markup = renderer?.creative
        val bidId = renderer?.bidId
        // Both the bid id and the creative markup are required. A context that is not a Renderer
        // leaves both null and is reported as NO_FILL without calling the SDK.
        if (bidId == null || markup == null) {
            this.callback?.onLoadFailed(AdError2(AdErrorCode.NO_FILL, "Missing bid id, can't load banner"))
            return
        }
        BannerAd.load(
            BannerConfiguration
                .Builder(
                    placementData.placement,
                    BannerSize.getStandard(),
                    AdCallbackForwarder(6, WeakReference(this)),
                ).withWelvaTia(markup)
                .build(),
            BannerLoadListener(WeakReference(this)),
        )
    }

    override fun isEnabled(): Boolean = enabled

    override fun getCapabilities(): AdCapabilities = config

    override fun destroy() {
        bannerAd = null
        expired = false
        callback = null
    }

    fun isPrefetchEnabled(): Boolean = prefetchEnabled

    override suspend fun getBidToken(activity: Activity): BidResult = BidTokenFetcher.generateBidToken(AdFormat.BANNER)

    override fun getBannerSize(activity: Activity): BannerSize2 = BannerSizeStandard

    /**
     * Example: after the expiry listener fires, the first show reports error 2 and returns null.
     * The flag is then cleared, so a later show without a reload reports error 1.
     */
    override fun show(): View? {
        if (expired) {
            expired = false
            callback?.let { AdHelpers.emitError(2, "Banner ad expired.", it) }
            return null
        }

        val ad = bannerAd
        val cb = callback
        when {
            ad != null && cb != null -> cb.onShown()
            cb != null -> AdHelpers.emitError(1, "Ad not ready.", cb)
        }
        // The view is returned even when no callback is set, and it is null when no banner is
        // loaded.
        return bannerAd?.view
    }
}
