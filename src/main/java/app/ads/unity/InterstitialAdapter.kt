/*
 * Connects the Unity Ads interstitial format to the app's adapter interface. initialize starts the
 * Unity SDK once, and loadAd loads an interstitial from the bid markup in a Renderer context. show
 * plays the ad with a listener that reports back through the stored callback. The callback, loaded
 * ad and expired flag are public so the weak-referenced listeners can read or update them, and
 * destroy clears all three.
 */
package app.ads.unity

import ads.error.AdError2
import ads.error.AdErrorCode
import ads.logging.AdLogger
import ads.model.AdShowError
import ads.state.AdCallback
import ads.model.AdCapabilities
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.BidResult
import loading.AdLoadCallback as InitProgressCallback
import ads.state.Initialized
import ads.state.Renderer
import ads.model.AdData
import app.auth.SplashCallback
import app.ads.mediation.ErrorMapper
import app.ads.mediation.InitializationCallbackAdapter
import app.ads.mediation.UnityConsentHandler
import app.touch.ServiceFactory
import android.app.Activity
import com.unity3d.ads.AdFormat
import com.unity3d.ads.InitializationConfiguration
import com.unity3d.ads.InterstitialAd
import com.unity3d.ads.LoadConfiguration
import com.unity3d.ads.ShowConfiguration
import com.unity3d.ads.UnityAds
import java.lang.ref.WeakReference
import adapters.unity.UnityPlacementsFactory

class InterstitialAdapter(
    private val config: AdCapabilities,
    placements: Map<*, *>,
) : AdFormatAdapter,
    AdLoaderHelper {
    @get:JvmName("getErrorMapper")
    internal val errorMapper by lazy(ServiceFactory<ErrorMapper>(19))

    /**
     * Resolved lazily from the constructor map; initialize reads its app id and loadAd its
     * placement.
     */
    internal val placementData by lazy(UnityPlacementsFactory(3, placements))

    @JvmField
    var callback: AdCallback? = null
    @JvmField
    var interstitialAd: InterstitialAd? = null
    @JvmField
    var expired = false

    /**
     * Always reports enabled, whereas the banner adapter takes this flag from its constructor.
     */
    override fun isEnabled(): Boolean = true

    override fun getCapabilities(): AdCapabilities = config

    override fun initialize(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback,
        loadCallback: InitProgressCallback,
    ) {
        val placements = placementData
        // An SDK that is already initialized is reported as Initialized immediately, which skips
        // the consent handler and a repeat initialization.
        if (UnityAds.isInitialized()) {
            splashCallback(Initialized)
            return
        }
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
        this.callback = callback
        // Clearing expired here stops an expiry from a previous ad from failing the next show.
        expired = false
        val renderer = ctx as? Renderer
        val markup = renderer?.creative
        val bidId = renderer?.bidId
        // A context that is not a Renderer leaves both values null and ends here as NO_FILL, with
        // no SDK call.
        if (bidId == null || markup == null) {
            this.callback?.onLoadFailed(
                AdError2(
                    AdErrorCode.NO_FILL,
                    "Missing bid id, can't load interstitial",
                ),
            )
            return
        }

        InterstitialAd.load(
            LoadConfiguration
                .Builder(placementData.placement)
                .withWelvaTia(markup)
                .build(),
            InterstitialLoadListener(WeakReference(this)),
        )
    }

    override suspend fun getBidToken(activity: Activity): BidResult =
        BidTokenFetcher.generateBidToken(AdFormat.INTERSTITIAL)

    /**
     * For an expired ad, the flag is cleared and error 2 goes through AdLogger. A second show
     * without a reload then fails with error 1, because the expiry listener already nulled the ad.
     */
    override fun show(activity: Activity) {
        if (expired) {
            expired = false
            callback?.let { AdLogger.logShowError(2, "Interstitial ad expired.", it) }
        } else {
            val ad = interstitialAd
            if (ad != null) {
                // onShowRequested fires before the SDK show call; later events arrive through
                // InterstitialShowCallback.
                callback?.onShowRequested()
                ad.show(activity, ShowConfiguration.Builder().build(), InterstitialShowCallback(WeakReference(this)))
                return
            }
            callback?.onShowFailed(AdShowError(1, "Ad not ready."))
        }
    }

    override fun destroy() {
        interstitialAd = null
        expired = false
        callback = null
    }
}
