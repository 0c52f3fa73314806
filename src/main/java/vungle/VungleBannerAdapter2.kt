package vungle

import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter2
import android.app.Activity
import android.view.View
import model.AdData
import loading.AdLoadCallback
import app.auth.SplashCallback
import logging.AdLogger
import forwarding.AdEventForwarder
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import java.lang.ref.WeakReference

class VungleBannerAdapter2(
    extras: Map<*, *>,
) : BannerAdapter2 {

    private val placementData = VunglePlacementData.fromMap(extras)

    override fun initialize(
        activity: Activity,
        adapterData: AdData,
        splashCallback: SplashCallback?,
        loadListener: AdLoadCallback?,
    ) {
        VungleSdkHelper.initialize(
            activity = activity,
            placementData = placementData,
            splashCallback = splashCallback,
            loadCallback = loadListener,
        )
    }

    private var bannerView: VungleBannerView? = null
    private var listener: AdEventForwarder? = null

    override suspend fun load(
        activity: Activity,
        callback: AdCallback,
        enforcer: AdContext,
    ) {
        // Always the MREC size, built with the application context rather than the Activity.
        val view = VungleBannerView(
            activity.applicationContext,
            placementData.placement,
            VungleAdSize.MREC,
        )

        val delegate = AdEventForwarder(
            11,
            WeakReference(callback)
        )

        // The forwarder is kept so show and destroy can reach the callback through its weak
        // reference. It is set before load so load events are received.
        listener = delegate
        view.adListener = delegate

        view.load()

        // Stored after load() is called, so show returns null if load never ran.
        bannerView = view
    }

    override fun show(): View? {
        val bannerView = this.bannerView
        if (bannerView != null) {
            // Start is reported whenever a view exists; the view is returned without any readiness
            // check.
            listener?.listenerRef?.get()?.onAdStarted()
        } else {
            listener?.listenerRef?.get()?.let { AdLogger.log(1, "Vungle failed to show ad. No mrec ad was ready.", it) }
        }

        return bannerView
    }

    override fun destroy() {
        // destroy ends the ad but keeps bannerView; only clear drops it.
        listener?.listenerRef?.get()?.onAdEnded()
        bannerView?.finishAd()
        bannerView?.adListener = null
        listener = null
    }

    override fun clear() {
        bannerView?.finishAd()
        bannerView?.adListener = null
        bannerView = null
        listener = null
    }
}
