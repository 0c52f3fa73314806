/*
 * Hands the result of a banner load back to the adapter that started it. A success stores the ad
 * and notifies the adapter's callback, and a failure forwards a mapped error.
 */
package ads.banner2

import app.sdkutil.mapErrorCode
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import java.lang.ref.WeakReference

/** Load listener for banner ads → emits success or error. */
class BannerLoadListener(private val adapterRef: WeakReference<PangleBannerAdapter>) :
    PAGBannerAdLoadListener {
    override fun onAdLoaded(ad: PAGBannerAd) {
        // The adapter is held weakly, so a load that finishes after the adapter was collected is
        // dropped silently.
        val adapter = adapterRef.get() ?: return
        // The ad is stored before the callback runs, so a show triggered from onAdLoaded finds it.
        adapter.bannerAd = ad
        adapter.callback?.onLoaded()
    }

    override fun onError(code: Int, message: String) {
        val adapter = adapterRef.get() ?: return
        // The SDK code and message are translated by mapErrorCode, and the result reaches
        // no one if the callback was cleared by destroy.
        adapter.callback?.onLoadFailed(mapErrorCode(code, message))
    }
}
