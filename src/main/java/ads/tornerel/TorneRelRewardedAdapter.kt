/*
 * Bridges the TorneRel rewarded SDK to AdFormatAdapter in the same shape as the interstitial
 * adapter. It gives a one-time SDK start, a load with a weakly held listener, show, and destroy.
 */
package ads.tornerel

import ads.model.AdData
import ui.InitStarted as Loading
import loading.AdLoadCallback
import android.app.Activity
import app.auth.SplashCallback
import com.mbridge.msdk.advanced.manager.e_2
import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData
import com.tornerel.tax.api.TorneRelAds
import com.tornerel.tax.api.TorneRelRewardedAds
import ads.logging.AdLogger.logShowError as emitError
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.Initialized
import placement.PlacementDataFactory
import java.lang.ref.WeakReference

internal class TorneRelRewardedAdapter(placements: Map<*, *>) : AdFormatAdapter {
    private val placementData: Lazy<PlacementData> = lazy(PlacementDataFactory(26, placements))
    private var listener: AdCallback? = null
    private var rewardedAds: TorneRelRewardedAds? = null
    override fun initialize(activity: Activity, data: AdData, callback: SplashCallback, loadCallback: AdLoadCallback) {
        val appId = placementData.value.appId
        if (TorneRelAds.isInitialized()) {
            callback.invoke(Initialized)
        } else {
            loadCallback.invoke(Loading)
            // The channel is set ahead of init, and the callback is then passed to e_2.r rather
            // than invoked here.
            TorneRelAds.setChannel("EXAMPLE_CHANNEL")
            TorneRelAds.init(activity, appId)
            e_2.r(null, 1, null, callback)
        }
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, adContext: AdContext) {
        listener = callback
        val ads = TorneRelRewardedAds(activity).apply {
            // WeakRewardListener receives the callback only as a WeakReference, so the SDK alone
            // does not keep it alive.
            setListener(WeakRewardListener(WeakReference(callback)))
            setAdUnitId(placementData.value.placementId)
            loadReward()
        }
        rewardedAds = ads
    }

    override fun destroy() {
        rewardedAds?.destroy()
        // A later show then logs a show error instead of displaying.
        rewardedAds = null
    }

    override fun show(activity: Activity) {
        rewardedAds?.let {
            listener?.onShowRequested()
            it.showReward()
            return
        }
        // Reached only when no rewarded object exists, before loadAd or after destroy. Nothing is
        // logged if no callback was ever set.
        listener?.let { emitError(1, "No ad is present", it) }
    }
}
