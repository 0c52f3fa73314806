/*
 * Loads and shows Dorlebex banners: initialize starts the SDK, loadAd builds a DorlebexBannerView
 * wired to a DorlebexAdCallback of type 0, and show hands that view to the host. The listener and
 * bannerView fields are shared with that callback, which reports load results and clears the view
 * when loading fails. show therefore returns a view only after a successful load and before
 * destroy.
 */
package adapter.dorlebex

import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter

import android.app.Activity
import android.view.View

import app.auth.SplashCallback

import com.cymevia.sdk.ads.banner.KPBannerView
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import com.mbridge.msdk.advanced.manager.e_2

import ad.mediation2.AdCallbackDelegate

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import loading.AdLoadCallback

import ads.model.AdData
import ads.model.BannerSize
import ads.model.BannerSizeStandard

import net.dorlebex.ads.banner.DorlebexBannerView
import net.dorlebex.sdk.Dorlebex

import ads.applovin.PlacementDataProvider
import ads.logging.AdLogger

class DorlebexBannerAdapter(
    placementsMap: Map<*, *>,
    val autoLoad: Boolean = false,
) : BannerAdapter {

    /**
     * Placement data is read from the map on first access, by the parser's Dorlebex slot.
     */
    private val placement by lazy(PlacementDataProvider(29, placementsMap))


    /**
     * Set by loadAd before the view starts loading, so the callback can reach it; null until the
     * first load.
     */
    var listener: AdCallback? = null
    var bannerView: DorlebexBannerView? = null


    override fun initialize(
        activity: Activity,
        data: AdData,
        callback: SplashCallback,
        listener: AdLoadCallback,
    ) {
        val placementData = placement as DorlebexPlacementData
        // Both the shared flag and the SDK's own state must report initialized. Otherwise the SDK
        // is initialized again with the publisher id and security token, and DorlebexInitCallback
        // sets the flag and reports the result.
        if (DorlebexState.initialized && Dorlebex.isInitialized()) {
            // SDK is already initialized
            e_2.r(null, 1, null, callback)
        } else {
            Dorlebex.initialize(activity, placementData.publisherId, placementData.securityToken, DorlebexInitCallback(callback))
        }
    }


    override suspend fun loadAd(activity: Activity, listener: AdCallback, context: AdContext) {
        val callbackDelegate = listener as AdCallbackDelegate
        // The view is created and loaded on the main dispatcher.
        withContext(Dispatchers.Main) {
            this@DorlebexBannerAdapter.listener = listener
            bannerView = DorlebexBannerView(activity).apply {
                // Inside apply, this is the view, so the label is needed to give the callback the
                // adapter rather than the view.
                setBannerCallback(DorlebexAdCallback(0, WeakReference(this@DorlebexBannerAdapter)))
                load()
            }

        }
    }

    override fun destroy() {
        val view: KPBannerView? = bannerView
        view?.close()
        bannerView = null
    }

    /**
     * True only when the adapter was built with autoLoad = true; the default is false.
     */
    override fun isRefreshable(): Boolean = autoLoad

    override fun getBannerSize(activity: Activity): BannerSize = BannerSizeStandard

    /**
     * onShown is reported before the view's own show(). The returned view is for the caller to
     * attach; null means no banner was loaded, loading failed or destroy ran.
     */
    override fun show(): View? {
        bannerView?.let {
            listener?.onShown()
            it.show()
            return it
        }
        listener?.let { AdLogger.logShowError(1, "Ad is null", it) }
        return null
    }

    fun getBannerMaxSize(activity: Activity): BannerSize = BannerSizeStandard

}
