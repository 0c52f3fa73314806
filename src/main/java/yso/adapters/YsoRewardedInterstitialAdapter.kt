/*
 * Shows Yso rewarded interstitial ads. prepare and attach run their blocks on the a0_2.a
 * dispatcher, and load delegates to AdLoaderUtils. show fires onShow, then uses the interstitial
 * show call paired with a rewarded-interstitial listener. listener is the only mutable state and
 * is read at show time.
 */
package yso.adapters

import android.app.Activity
import app.ads.adapter2.PlacementDataFactory
import app.ads.load.AdLoadCallback
import app.ads.loader.AdLoaderUtils
import app.ads.loader.PrepareBlock
import app.auth.SplashCallback
import ads.model.AdData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import bs.a0_2
import com.ysocorp.ysonetwork.YsoNetwork
import java.lang.ref.WeakReference
import kotlinx.coroutines.withContext

/**
 * Yso rewarded interstitial adapter.
 */
class YsoRewardedInterstitialAdapter(
    properties: Map<*, *>
) : AdFormatAdapter, AdLoaderHelper {

    /**
     * Adapter code 10 selects rewarded interstitial placement data from the properties map.
     */
    val placementDataLazy = lazy(PlacementDataFactory(REWARDED_INTERSTITIAL_ADAPTER, properties))
    var listener: AdCallback? = null

    override suspend fun prepare(activity: Activity): Boolean {
        return withContext(a0_2.a, PrepareBlock(2))
    }

    override fun load(
        activity: Activity,
        data: AdData,
        controller: SplashCallback,
        config2: AdLoadCallback
    ) {
        AdLoaderUtils.load(activity, controller)
    }

    override suspend fun attach(activity: Activity, callback: AdCallback, provider: AdContext) {
        withContext(a0_2.a,
            RewardedInterstitialAttachBlock(this, callback, provider)
        )
    }

    override fun capabilities() = null

    override val isEnabled = true

    override fun release() {}

    override fun show(activity: Activity) {
        listener?.onShow()
        // The ad is shown through interstitialShow. Rewarded handling depends on
        // RewardedInterstitialShowListener, which gets a weak reference to the current listener.
        YsoNetwork.interstitialShow(
            placementDataLazy.value.key,
            RewardedInterstitialShowListener(WeakReference(listener)),
            activity
        )
    }

    companion object {
        private const val REWARDED_INTERSTITIAL_ADAPTER = 10
    }
}
