/*
 * Loads and shows a RenlaRix interstitial. Its flow matches the banner adapter: a bid token from
 * getBidToken, a creative-driven load on the main thread, and listener updates to callback and
 * isExpired. The difference is that show plays the ad itself instead of returning a View.
 */
package renlarix.adapter

import adcallbacks.AdLoadCallback
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.logging.AdLogger
import ads.model.AdCapabilities
import ads.model.AdData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.BidResult
import ads.state.Renderer
import android.app.Activity
import app.auth.SplashCallback
import app.renlarix.RenlaRixInitializer
import adapter.dorlebex.PlacementDataProvider
import com.renlarix.sdk.RenlaRix
import com.renlarix.sdk.RenlaRixInterstitialAd
import com.renlarix.sdk.internal.RenlaRixBiddingTokenProvider
import com.renlarix.sdk.internal.RenlaRixBiddingTokenRequest
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class InterstitialAdapter(
    fallback: Map<String, Any?>
) : AdFormatAdapter, AdLoaderHelper {
    /**
     * Parsed lazily, on first use of placementId inside load.
     */
    private val placements by lazy {
        PlacementDataProvider(fallback)
    }

    private var interstitialAd: RenlaRixInterstitialAd? = null

    /**
     * Written by load after the creative check and read by InterstitialListener to forward events.
     */
    var callback: AdCallback? = null

    /**
     * Set on SDK expiry, cleared by a new load or by destroy; it takes priority in show.
     */
    var isExpired = false

    override fun initialize(
        context: Activity,
        placements: AdData,
        onSuccess: SplashCallback,
        onError: AdLoadCallback
    ) {
        RenlaRixInitializer.init(onError, onSuccess)
    }

    override suspend fun load(
        context: Activity,
        callback: AdCallback,
        renderer: AdContext?
    ) {
        val creative = (renderer as? Renderer)?.creative
        // A missing or blank creative ends with NO_FILL before any SDK object exists.
        if (creative.isNullOrBlank()) {
            callback.onLoadFailed(AdError2(AdErrorCode.NO_FILL, "RenlaRix creative is missing"))
            return
        }

        this@InterstitialAdapter.callback = callback
        // Only starts the request on the main thread; the outcome reaches the callback through
        // InterstitialListener.
        withContext(Dispatchers.Main) {
            val ad = RenlaRixInterstitialAd(context, placements.placementId)
            // A weak reference lets the adapter be collected while the SDK still holds the
            // listener.
            ad.setListener(InterstitialListener(WeakReference(this@InterstitialAdapter)))
            interstitialAd = ad
            ad.loadAdFromBiddingToken(creative)
        }
    }

    /**
     * Never preloadable.
     */
    override val isPreloadable: Boolean
        get() = false

    /**
     * Expired reports code 2, loaded signals onShowRequested and then calls showAd, and otherwise
     * reports code 1.
     */
    override fun show(context: Activity) {
        val interstitialAd = interstitialAd
        when {
            isExpired -> {
                callback?.let {
                    AdLogger.logShowError(2, "RenlaRix interstitial ad has expired", it)
                }
                return
            }

            interstitialAd?.isLoaded == true -> {
                callback?.onShowRequested()
                interstitialAd.showAd()
                return
            }

            else -> {
                callback?.let {
                    AdLogger.logShowError(1, "RenlaRix interstitial ad is not ready", it)
                }
            }
        }
    }

    /**
     * Drops the reference and the expiry flag without calling anything on the SDK ad.
     */
    override fun destroy() {
        interstitialAd = null
        isExpired = false
    }

    /**
     * Suspends until BiddingTokenListener delivers Success or Error, using the application
     * context.
     */
    override suspend fun getBidToken(context: Activity): BidResult =
        suspendCancellableCoroutine { continuation ->
            val request = RenlaRixBiddingTokenRequest(
                RenlaRix.getPrivacyPreferences(), false)
            val applicationContext = context.applicationContext
            RenlaRixBiddingTokenProvider.getToken(request, applicationContext, BiddingTokenListener(continuation))
        }

    /**
     * No capabilities are declared for this format.
     */
    override fun capabilities(): AdCapabilities? {
        return null
    }
}
