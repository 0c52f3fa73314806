/*
 * Loads and shows a Vungle banner that can take bid markup. initialize starts or reuses the shared
 * SDK setup in VungleSdkHelper. loadAd then builds a VungleBannerView, wires its events to the
 * caller's callback through a weak reference, and loads either the markup or a plain request. show
 * hands back that view, and destroy releases it. Placement data is read lazily, so whichever of
 * initialize or loadAd runs first resolves it. Bid tokens and capabilities come from the shared
 * helper.
 */
package vungle

import android.app.Activity
import android.view.View
import loading.AdLoadCallback
import ads.model.AdCapabilities
import ads.model.AdData
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import ads.logging.AdLogger
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdLoaderHelper
import ads.state.BannerAdapter
import ads.state.BidResult
import ads.state.Renderer
import ad.mediation2.AdCallbackDelegate
import ads.listener.AdEventForwarder as BannerEventForwarder
import app.ads.adapter2.PlacementDataFactory
import app.auth.SplashCallback
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import java.lang.ref.WeakReference

/**
 * Banner adapter for header bidding (HB) Vungle banner ads.
 *
 * Uses [VungleSdkHelper] for SDK initialization and bid token generation.
 */
class VungleAdaptiveBannerAdapter(
    private val isAlwaysReady: Boolean,
    placements: Map<String, Any?>,
    private val isAdaptive: Boolean = false
) : BannerAdapter, AdLoaderHelper {

    /**
     * The factory result is cast without a check, so a wrong element type would only fail on the
     * first access to value.
     */
    private val placementData: Lazy<VunglePlacementData> =
        lazy(PlacementDataFactory(3, placements)) as Lazy<VunglePlacementData>
    private val adapterInfo = VungleSdkHelper.adapterInfo
    private var callback: AdCallbackDelegate? = null
    private var bannerView: VungleBannerView? = null

    /**
     * The size is fixed whatever the activity, and the isAdaptive flag does not change it.
     */
    override fun getBannerSize(activity: Activity): BannerSize2 = BannerSizeStandard

    fun getBannerMaxSize(activity: Activity): BannerSize2 = BannerSizeStandard

    override fun isAdaptive(): Boolean = isAdaptive

    /**
     * Readiness is just the constructor flag and does not depend on whether an ad has loaded.
     */
    override fun isEnabled(): Boolean = isAlwaysReady

    override fun initialize(
        activity: Activity,
        config: AdData,
        splashCallback: SplashCallback,
        bannerSizeCallback: AdLoadCallback
    ) {
        VungleSdkHelper.initialize(activity, placementData.value, splashCallback, bannerSizeCallback)
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        context: AdContext
    ) {
        // Any AdCallback that is not an AdCallbackDelegate throws ClassCastException here, before
        // a view is created.
        this.callback = callback as AdCallbackDelegate
        // Markup is present only when the context is a Renderer; otherwise the view makes a plain
        // load request.
        val markup = (context as? Renderer)?.creative
        bannerView = VungleBannerView(
            activity.applicationContext,
            placementData.value.placement,
            VungleAdSize.BANNER
        ).apply {
            // The forwarder holds the callback weakly, so the SDK listener does not keep the
            // caller alive.
            adListener = BannerEventForwarder(10, WeakReference(callback))
            if (markup != null) {
                load(markup)
            } else {
                load()
            }
        }
    }

    /**
     * Any existing view counts as shown, even if its load has not finished; onShown fires on every
     * call that finds a view.
     */
    override fun show(): View? {
        val view = bannerView
        if (view != null) {
            callback?.onShown()
            return view
        }
        // The error is logged only when loadAd has stored a callback; before that, show returns
        // null silently.
        callback?.let { cb ->
            AdLogger.logShowError(1, "Vungle failed to show ad. View was empty.", cb)
        }
        return null
    }

    /**
     * The listener is cleared after finishAd so the released view sends no further events; the
     * callback field stays set.
     */
    override fun destroy() {
        bannerView?.apply {
            finishAd()
            adListener = null
        }
        bannerView = null
    }

    override suspend fun getBidToken(activity: Activity): BidResult {
        return VungleSdkHelper.fetchBidToken(activity)
    }

    override fun getCapabilities(): AdCapabilities = adapterInfo
}
