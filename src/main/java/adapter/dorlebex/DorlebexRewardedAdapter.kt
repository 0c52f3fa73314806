/*
 * Loads and shows Dorlebex rewarded ads. initialize starts the SDK unless the shared flag and the
 * SDK both report it ready. loadAd keeps the listener and starts a load whose DorlebexAdCallback
 * of type 2 holds only a weak reference to this adapter; that callback stores the ad in rewardedAd
 * and forwards load, show, close and reward events. show needs that stored ad.
 */
package adapter.dorlebex

import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter

import android.app.Activity

import app.auth.SplashCallback

import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import com.mbridge.msdk.advanced.manager.e_2

import java.lang.ref.WeakReference

import loading.AdLoadCallback

import ads.model.AdData

import net.dorlebex.ads.fullscreen.rewarded.DorlebexRewardedAd
import net.dorlebex.sdk.Dorlebex

import ads.applovin.PlacementDataProvider
import ads.logging.AdLogger

class DorlebexRewardedAdapter(placementsMap: Map<*, *>) : AdFormatAdapter {

    /**
     * Placement data is read from the map on first access, by the parser's Dorlebex slot.
     */
    private val placement by lazy(PlacementDataProvider(29, placementsMap))



    var listener: AdCallback? = null
    var rewardedAd: DorlebexRewardedAd? = null


    override fun initialize(
        activity: Activity,
        data: AdData,
        callback: SplashCallback,
        listener: AdLoadCallback,
    ) {
        // The cast throws if the provider yields another placement type, even when the SDK is
        // already initialized.
        val placementData = placement as DorlebexPlacementData
        if (DorlebexState.initialized && Dorlebex.isInitialized()) {
            // SDK is already initialized
            e_2.r(null, 1, null, callback)
        } else {
            Dorlebex.initialize(activity, placementData.publisherId, placementData.securityToken, DorlebexInitCallback(callback))
        }

    }

    override suspend fun loadAd(activity: Activity, listener: AdCallback, context: AdContext) {
        // Stored first, so callbacks fired during or after the load find it.
        this@DorlebexRewardedAdapter.listener = listener
        // The ad arrives through DorlebexAdCallback.onAdLoaded, which stores it in rewardedAd.
        DorlebexRewardedAd.load(activity, DorlebexAdCallback(2, WeakReference(this)))
    }

    /**
     * Only the ad reference is dropped; the listener stays set.
     */
    override fun destroy() {
        rewardedAd = null
    }

    /**
     * Without a loaded ad, or after destroy, nothing is shown and a show error is logged if a
     * listener is set.
     */
    override fun show(activity: Activity) {
        rewardedAd?.let {
            listener?.onShown()
            it.show()
        } ?: run {
            listener?.let { AdLogger.logShowError(1, "Ad is null", it) }
        }
    }

}
