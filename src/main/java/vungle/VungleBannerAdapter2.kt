/*
 * Wraps a Vungle MREC banner view behind the banner adapter interface. initialize hands SDK setup
 * to VungleSdkHelper. loadAd creates the view, attaches an AdEventForwarder that holds the
 * callback weakly, starts the load and stores the view. show, destroy and clear then read that
 * stored view and forwarder, so loadAd must run first; otherwise show logs an error and returns
 * null.
 */
package vungle

import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter as BannerAdapter2
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import android.app.Activity
import android.view.View
import ads.model.AdData
import loading.AdLoadCallback
import app.auth.SplashCallback
import ads.logging.AdLogger
import ads.listener.AdEventForwarder
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import java.lang.ref.WeakReference

class VungleBannerAdapter2(
    extras: Map<*, *>,
) : BannerAdapter2 {

    private val placementData = VunglePlacementData.fromMap(extras)

    /**
     * Returns BannerSizeStandard for every activity, without looking at it.
     */
    override fun getBannerSize(activity: Activity): BannerSize2 = BannerSizeStandard

    override fun initialize(
        activity: Activity,
        adapterData: AdData,
        splashCallback: SplashCallback,
        loadListener: AdLoadCallback,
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

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        enforcer: AdContext,
    ) {
        // Built on the application context, so the view does not keep the activity alive; the
        // placement comes from the parsed extras.
        val view = VungleBannerView(
            activity.applicationContext,
            placementData.placement,
            VungleAdSize.MREC,
        )

        // The callback is held through a WeakReference, so show and destroy reach it only while
        // something else still references it.
        val delegate = AdEventForwarder(
            11,
            WeakReference(callback)
        )

        listener = delegate
        view.adListener = delegate

        view.load()

        // The view is stored right after load() is called, and show treats any stored view as
        // showable without checking whether loading finished.
        bannerView = view
    }

    override fun show(): View? {
        val bannerView = this.bannerView
        if (bannerView != null) {
            (listener?.ownerRef?.get() as AdCallback?)?.onShowRequested()
        } else {
            (listener?.ownerRef?.get() as AdCallback?)?.let { AdLogger.logShowError(1, "Vungle failed to show ad. No mrec ad was ready.", it) }
        }

        return bannerView
    }

    /**
     * Notifies onAdClosed before detaching, but unlike clear it keeps bannerView, so a later show
     * returns the finished view and, with listener null, reports nothing.
     */
    override fun destroy() {
        (listener?.ownerRef?.get() as AdCallback?)?.onAdClosed()
        bannerView?.finishAd()
        bannerView?.adListener = null
        listener = null
    }

    /**
     * Tears down without notifying the callback, and nulls the view so a later show logs the
     * not-ready error path only if a listener remains, which it does not.
     */
    fun clear() {
        bannerView?.finishAd()
        bannerView?.adListener = null
        bannerView = null
        listener = null
    }
}
