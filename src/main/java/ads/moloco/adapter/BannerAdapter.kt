/*
 * Loads and shows Moloco header-bidding banners. loadAd first checks that a bid creative and an ad
 * unit id exist, then picks a standard or anchored-adaptive size. It then suspends on the main
 * thread until the SDK creates a Banner, attaches show and load listeners, and loads the creative
 * into it. The banner, its size and the callback are kept in fields for show, getBannerSize and
 * destroy; show hands out the view only once the SDK reports it loaded.
 */
package ads.moloco.adapter

import ad.mediation2.AdCallbackDelegate
import ads.AppServices
import ads.bidding.HbCallback
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdCapabilities
import ads.model.AdData
import ads.model.AdaptiveBannerSize
import ads.model.AdaptiveHeight
import ads.model.AdaptiveWidth
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import Mj.PlacementData2
import ads.reporting.reportShowError
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdLoaderHelper
import ads.state.BannerAdFormat
import ads.state.Renderer
import app.bidding.BidResultCallback
import app.dispatch3.AdCreateAction
import app.moloco.CallbackDispatcher
import app.moloco.CompletionCallback
import app.moloco.LoadFailure
import app.moloco.LoadResult
import app.moloco.LoadSuccess
import app.moloco.createAdFailure
import app.moloco.initializeSdk
import app.moloco.prepareMolocoBid
import adapter.dorlebex.PlacementDataProvider
import android.app.Activity
import android.view.View
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.BannerAdSize
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.publisher.Moloco
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class BannerAdapter(
    appServices: AppServices,
    placements: Map<String, Any>,
    override val isPersistent: Boolean,
    override val isRefreshable: Boolean = true
) : BannerAdFormat, AdLoaderHelper {

    private var banner: Banner? = null

    private var bannerSize: BannerAdSize? = null

    /**
     * Built from the placement map on first access; prepareBid and loadAd both read the ad unit id
     * from it.
     */
    private val placements: PlacementData2 by lazy(PlacementDataProvider(9, placements))

    private var listener: AdCallbackDelegate? = null

    override fun prepareBid(
        activity: Activity,
        data: AdData,
        hbCallback: HbCallback?,
        bidCallback: BidResultCallback?
    ) {
        prepareMolocoBid(activity, placements, hbCallback, bidCallback)
    }

    override  suspend fun loadAd(
        activity: Activity,
        adCallback: AdCallback,
        adContext: AdContext
    ) {
        // Callers must pass an AdCallbackDelegate, because any other AdCallback throws
        // ClassCastException at this cast.
        val listener = adCallback as AdCallbackDelegate
        this.listener = listener
        val creative = (adContext as? Renderer)?.creative
        // A missing creative means the bid gave nothing to render, so it is reported as no fill
        // before any SDK call.
        if (creative.isNullOrBlank()) {
            listener.onLoadFailed(AdError2(AdErrorCode.NO_FILL, "Moloco hb banner returned no fill"))
            return
        }
        if (placements.adUnitId.isBlank()) {
            listener.onLoadFailed(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Moloco hb banner adUnitId is empty"))
            return
        }

        // Reaching this line implies adContext is a Renderer, since a non-Renderer yields a null
        // creative and returns above.
        bannerSize = if ((adContext as Renderer).renderingSettings.isAdaptive) {
            // Divides the usable width by display density and truncates to get dp; for example,
            // 1080 px at density 2.75 gives 392.
            val activityWidth = (AppServices.getUsableWidth(activity) / activity.resources.displayMetrics.density).toInt()
            BannerAdSize.AnchoredAdaptive(activityWidth)
        } else {
            BannerAdSize.Standard
        }

        // Banner creation, listener setup and the load request all run on the main dispatcher.
        withContext(Dispatchers.Main) {
            // Waits for the SDK to create the banner; a cancelled wait marks the request as finished.
            val result = suspendCancellableCoroutine<LoadResult> { continuation ->
                val finished = AtomicBoolean(false)
                continuation.invokeOnCancellation(CompletionCallback(finished, 0))
                val createCallback = CallbackDispatcher(finished, AdCreateAction(15), continuation)
                Moloco.createMolocoBanner(
                    MediationInfo("o7"),
                    placements.adUnitId,
                    bannerSize ?: BannerAdSize.Standard,
                    null,
                    createCallback
                )
            }
            when (result) {
                is LoadFailure -> {
                    val error = result.error
                    // Creation failure is converted with the ad unit id and ends the load, leaving
                    // banner unset.
                    listener.onLoadFailed(createAdFailure(error, placements.adUnitId))
                }
                is LoadSuccess -> {
                    (result.ad as Banner).apply {
                        // Both the show listener and the load listener hold the callback only
                        // weakly, so they do not keep it alive after destroy drops the field.
                        adShowListener = BannerShowListener2(listener)
                        // The load outcome arrives later through BannerLoadListener, not through
                        // this coroutine, so loadAd returns once loading has been requested.
                        load(creative, BannerLoadListener(WeakReference(listener)))
                        banner = this
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    override suspend fun initialize(activity: Activity) {
        // SDK initialization runs on the default dispatcher, unlike creation, which loadAd moves
        // to the main thread.
        withContext(Dispatchers.Default) {
            initializeSdk(activity)
        }
    }

    override val priceInfo: AdCapabilities?
        get() = null

    /**
     * After this, show finds no banner and, with the callback gone, reports nothing.
     */
    override fun destroy() {
        banner?.destroy()
        banner = null
        listener = null
    }

    /**
     * Adaptive dimensions are reported only when loadAd chose an anchored-adaptive size. Before
     * any load, bannerSize is null and the standard size is returned.
     */
    override fun getBannerSize(activity: Activity): BannerSize2 =
        when (bannerSize) {
            is BannerAdSize.AnchoredAdaptive -> AdaptiveBannerSize(
                AdaptiveWidth,
                AdaptiveHeight
            )
            else -> BannerSizeStandard
        }

    /**
     * Returns the view and signals show start only if the SDK reports the banner loaded. Otherwise
     * it reports a show error, when a callback is stored, and returns null; this includes before
     * creation and after destroy.
     */
    override fun show(): View? {
        return banner?.takeIf { r ->
            r.isLoaded
        }?.run {
            listener?.onShowStarted()
            this
        } ?: run {
            listener?.let { reportShowError(1, "Moloco hb banner ad is not ready", it) }
            null
        }
    }

}
