/*
 * Loads a Vungle banner with a plain request and returns its view on show. initialize goes through
 * VungleSdkHelper. loadAd creates the view and an AdEventForwarder that holds the callback weakly.
 * The forwarder field is the only path back to the callback, so show and its error logging depend
 * on loadAd having run and on the callback still being reachable.
 */
package vungle

import android.app.Activity
import android.view.View
import loading.AdLoadCallback
import ads.model.AdData
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import ads.listener.AdEventForwarder
import ads.logging.AdLogger
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import app.auth.SplashCallback
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import java.lang.ref.WeakReference

/**
 * Banner adapter for standard Vungle banner ads (non-HB).
 *
 * Uses [VungleSdkHelper] for SDK initialization and [VungleBannerView] for ad loading.
 */
class VungleBannerAdapter(
    placements: Map<String, Any?>,
    private val isAdaptive: Boolean = false
) : BannerAdapter {

    /**
     * The placement is parsed when the adapter is constructed, not on first use.
     */
    private val placementData = VunglePlacementData.fromPayload(placements)
    private var bannerView: VungleBannerView? = null
    private var listener: AdEventForwarder? = null

    override fun getBannerSize(activity: Activity): BannerSize2 = BannerSizeStandard

    override fun isAdaptive(): Boolean = isAdaptive

    override fun initialize(
        activity: Activity,
        config: AdData,
        splashCallback: SplashCallback,
        bannerSizeCallback: AdLoadCallback
    ) {
        VungleSdkHelper.initialize(activity, placementData, splashCallback, bannerSizeCallback)
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        context: AdContext
    ) {
        bannerView = VungleBannerView(
            activity.applicationContext,
            placementData.placement,
            VungleAdSize.BANNER
        ).apply {
            // The forwarder is kept in a field as well as set on the view because show reads the
            // callback back out of it.
            listener = AdEventForwarder(12, WeakReference(callback))
            adListener = listener
            load()
        }
    }

    /**
     * If the callback has been collected, onShown and the error log are skipped, but the view is
     * still returned.
     */
    override fun show(): View? {
        val view = bannerView
        if (view != null) {
            ((listener as? AdEventForwarder)?.ownerRef?.get() as AdCallback?)?.onShown()
            return view
        }
        ((listener as? AdEventForwarder)?.ownerRef?.get() as AdCallback?)?.let {
            AdLogger.logShowError(1, "Vungle failed to show ad. View was empty.", it)
        }
        return null
    }

    /**
     * Clearing the listener too means show after destroy returns null and logs nothing.
     */
    override fun destroy() {
        bannerView?.apply {
            finishAd()
            adListener = null
        }
        bannerView = null
        listener = null
    }
}
