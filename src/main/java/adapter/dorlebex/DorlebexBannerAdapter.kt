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

import model.AdData
import model.BannerSize
import model.BannerSizeStandard

import net.dorlebex.ads.banner.DorlebexBannerView
import net.dorlebex.sdk.Dorlebex

import reporting.reportShowError

class DorlebexBannerAdapter(
    placementsMap: Map<*, *>,
    val autoLoad: Boolean = false,
) : BannerAdapter {

    /**
     * Placement data is read from the map on first access, using format 0.
     */
    private val placement by lazy(PlacementDataProvider(0, placementsMap))


    var listener: AdCallback? = null
    var bannerView: DorlebexBannerView? = null


    override fun loadAd(
        activity: Activity,
        data: AdData,
        callback: SplashCallback,
        listener: AdLoadCallback,
    ) {
        val placementData = placement as DorlebexPlacementData
        // Both the local flag and the SDK must report initialized. Otherwise initialize is called
        // again.
        if (DorlebexState.initialized && Dorlebex.isInitialized()) {
            // SDK is already initialized
            e_2.r(null, 1, null, callback)
        } else {
            Dorlebex.initialize(activity, placementData.publisherId, placementData.securityToken, DorlebexInitCallback(callback))
        }
    }


    override suspend fun fetchAd(activity: Activity, listener: AdCallback, context: AdContext) {
        val callbackDelegate = listener as AdCallbackDelegate
        // The banner view is created on the main dispatcher because Android views belong to the
        // main thread.
        withContext(Dispatchers.Main) {
            this@DorlebexBannerAdapter.listener = listener
            bannerView = DorlebexBannerView(activity, callbackDelegate).apply {
                // The callback holds only a weak reference back to this adapter.
                adListener = DorlebexAdCallback(0, WeakReference(this@DorlebexBannerAdapter))
            }

        }
    }

    override fun destroy() {
        val view: KPBannerView? = bannerView
        view?.close()
    }

    override fun isAutoLoad(): Boolean = autoLoad

    override fun getBannerSize(activity: Activity): BannerSize = BannerSizeStandard

    /**
     * onAdShown fires before the view is shown. The caller attaches the returned view.
     */
    override fun show(): View? {
        bannerView?.let {
            listener?.onAdShown()
            it.show()
            return it
        }
        // With no view, error code 1 is reported, and only if a listener is set.
        listener?.let { reportShowError(1, "Ad is null", it) }
        return null
    }

    fun getBannerMaxSize(activity: Activity): BannerSize = BannerSizeStandard

}
