/*
 * Loads and shows a RenlaRix banner for a mediation layer. getBidToken fetches a bidding token
 * asynchronously, load turns the renderer's creative into a banner built on the main thread, and
 * show hands back that banner as a View. BannerListener writes load, expiry and interaction
 * results back through the public callback and isExpired fields. The expected order is load, then
 * show, then destroy; destroy resets the adapter so it can load again.
 */
package renlarix.adapter

import ad.mediation2.AdCallbackDelegate
import adcallbacks.AdLoadCallback
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.helpers.AdHelpers
import ads.model.AdCapabilities
import ads.model.AdData
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdLoaderHelper
import ads.state.BannerFormatAdapter
import ads.state.BidResult
import ads.state.Renderer
import android.app.Activity
import android.view.View
import app.auth.SplashCallback
import app.renlarix.RenlaRixInitializer
import adapter.dorlebex.PlacementDataProvider
import com.renlarix.sdk.RenlaRix
import com.renlarix.sdk.RenlaRixBannerAd
import com.renlarix.sdk.internal.RenlaRixBiddingTokenProvider
import com.renlarix.sdk.internal.RenlaRixBiddingTokenRequest
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Loads a RenlaRix banner from a bidding token carried in the renderer's creative; the placement
 * id comes from the placement map.
 */
class BannerAdapter(
    placements: Map<String, Any?>,
    private val preloadable: Boolean,
    private val bannerSize: AdCapabilities?,
    private val closable: Boolean = false
) : BannerFormatAdapter, AdLoaderHelper {
    /**
     * Parsed on first access, which happens in load when placementId is read, not at construction.
     */
    private val placements by lazy {
        PlacementDataProvider(placements)
    }

    /**
     * Created by load, returned as the View by show and released by destroy.
     */
    private var bannerAd: RenlaRixBannerAd? = null

    /**
     * Public so BannerListener can forward SDK events; it is set only after the creative check
     * passes.
     */
    var callback: AdCallbackDelegate? = null

    /**
     * Set by the listener's onAdExpired and cleared by onAdLoaded or destroy; show checks it
     * before readiness.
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
        // A null or blank creative fails with NO_FILL and creates no ad; the callback must be an
        // AdCallbackDelegate or the cast throws.
        if (creative.isNullOrBlank()) {
            (callback as AdCallbackDelegate).onLoadFailed(AdError2(AdErrorCode.NO_FILL, "RenlaRix creative is missing"))
            return
        }

        this.callback = callback as AdCallbackDelegate
        // The SDK ad is built on the main thread. load returns once the request starts, and the
        // outcome arrives later through BannerListener.
        withContext(Dispatchers.Main) {
            // Always requests 320x50, whatever bannerSize was passed in.
            val ad = RenlaRixBannerAd(context, placements.placementId, RenlaRixBannerAd.AdSize.BANNER_320x50)
            // The SDK holds this listener, so a weak reference keeps the adapter collectable;
            // events after collection are dropped.
            ad.setListener(BannerListener(WeakReference(this@BannerAdapter)))
            bannerAd = ad
            ad.loadAdFromBiddingToken(creative)
        }
    }

    /**
     * Ignores context and returns the same standard size as getBannerSize.
     */
    fun getBannerMaxSize(context: Activity): BannerSize2 {
        return BannerSizeStandard
    }

    override val isPreloadable: Boolean
        get() = preloadable

    /**
     * An expired ad reports code 2 and returns null; a loaded ad signals onShowRequested and
     * returns itself as the View; anything else reports code 1 and returns null.
     */
    override fun show(): View? {
        val bannerAd = bannerAd
        when {
            isExpired -> {
                callback?.let {
                    AdHelpers.emitError(2, "RenlaRix banner ad has expired", it)
                }
                return null
            }

            bannerAd?.isLoaded == true -> {
                callback?.onShowRequested()
                return bannerAd
            }

            else -> {
                callback?.let {
                    AdHelpers.emitError(1, "RenlaRix banner ad is not ready", it)
                }
            }
        }
        return null
    }

    /**
     * Destroys the SDK banner and clears the expiry flag; the callback stays set.
     */
    override fun destroy() {
        bannerAd?.destroy()
        bannerAd = null
        isExpired = false
    }

    override fun getBannerSize(context: Activity): BannerSize2 {
        return BannerSizeStandard
    }

    /**
     * Suspends until BiddingTokenListener resumes with Success or Error; a cancelled caller does
     * not stop the token request.
     */
    override suspend fun getBidToken(context: Activity): BidResult =
        suspendCancellableCoroutine { continuation ->
            val request = RenlaRixBiddingTokenRequest(
                RenlaRix.getPrivacyPreferences(), false)
            // Passes the application context so the token request does not hold the Activity.
            val applicationContext = context.applicationContext
            RenlaRixBiddingTokenProvider.getToken(request, applicationContext, BiddingTokenListener(continuation))
        }

    /**
     * Returns the constructor value; AdFormat2 passes null here.
     */
    override fun capabilities(): AdCapabilities? {
        return bannerSize
    }

    override val isClosable: Boolean
        get() = closable
}
