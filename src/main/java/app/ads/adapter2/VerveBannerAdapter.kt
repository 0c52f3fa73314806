/*
 * Wraps a HyBid banner view as a BannerAdapter: initialize starts the SDK through
 * VerveAdapterUtils, loadAd builds the view and renders the creative into it, show hands that view
 * to the caller, and destroy releases it. The view and the callback delegate stay in fields from
 * loadAd onward, so show returns a view only after a load and before destroy.
 */
package app.ads.adapter2

import ad.mediation2.AdCallbackDelegate
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdCapabilities
import ads.model.AdData
import ads.model.AdShowError
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdLoaderHelper
import ads.state.BannerAdapter
import ads.state.Renderer
import android.app.Activity
import app.auth.SplashCallback
import loading.AdLoadCallback
import android.view.View
import java.lang.ref.WeakReference
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.pubnative.lite.sdk.views.HyBidBannerAdView

internal class VerveBannerAdapter(
    serverData: Map<String, Any>,
    private val debug: Boolean = false
) : BannerAdapter,
    AdLoaderHelper {
    private var bannerView: HyBidBannerAdView? = null
    /**
     * Built on first access from the constructor's server data; in this class only initialize
     * reads it.
     */
    private val placements by lazy { VervePlacements.createPlacements(serverData) }
    private val canShow = true
    private val networkInfo: AdCapabilities = VerveAdapterUtils.VERVE_NETWORK_INFO
    private var callback: AdCallbackDelegate? = null

    override fun getCapabilities() = networkInfo
    override fun isEnabled() = canShow
    fun isDebugMode() = debug

    override fun initialize(
        activity: Activity,
        data: AdData,
        client: SplashCallback?,
        loadListener: AdLoadCallback
    ) {
        VerveAdapterUtils.initialize(
            activity,
            placements,
            client,
            loadListener
        )
    }

    /**
     * Never yields a token: the coroutine resumes at once with a NETWORK_NOT_AVAILABLE AdError2,
     * so callers see that exception after the switch to the main dispatcher.
     */
    override suspend fun getBidToken(activity: Activity): Any? {
        return withContext(Main) {
            return@withContext suspendCancellableCoroutine<Double> { continuation ->
                continuation.resumeWithException(
                    AdError2(
                        AdErrorCode.NETWORK_NOT_AVAILABLE,
                        "Bidding not supported"
                    )
                )
            }
        }
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        adContext: AdContext
    ) {
        // The creative is null when the context is not a Renderer.
        val content = (adContext as? Renderer)?.creative

        // The cast throws if callback is not an AdCallbackDelegate; the view's listener holds the
        // callback only through a weak reference, while this field keeps it for show.
        this.callback = callback as AdCallbackDelegate
        this.bannerView = HyBidBannerAdView(activity).also {
            it.renderAd(content, AdViewListener(WeakReference(callback)))
        }
    }

    override fun show(): View? {
        // Both branches return from show, so the elvis side runs only when no view is held,
        // reporting a failure and returning null.
        bannerView?.run {
            callback?.onShowRequested()
            return bannerView
        } ?: run {
            callback?.onShowFailed(AdShowError(1, "ad is null"))
            return null
        }
    }

    override fun destroy() {
        bannerView?.destroy()
        bannerView = null
    }

    override fun getBannerSize(activity: Activity): BannerSize2 {
        return BannerSizeStandard
    }

}
