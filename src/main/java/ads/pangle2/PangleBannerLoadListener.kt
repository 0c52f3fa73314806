/*
 * Carries Pangle banner load results back to PangleBannerAdapter through a weak reference. On
 * success it stores the ad on the adapter and calls the adapter's callback; on error it wraps the
 * code and message with AdErrors.pangleError. If the adapter has been collected or its callback
 * cleared, the result is dropped.
 */
package ads.pangle2

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener

import errors.AdErrors

import java.lang.ref.WeakReference

class PangleBannerLoadListener(
    val bannerRef: WeakReference<PangleBannerAdapter>
) : PAGBannerAdLoadListener {
    override fun onAdLoaded(bannerAd: PAGBannerAd?) {
        val bannerAdapter = bannerRef.get()
        if (bannerAdapter != null) {
            // The ad is stored even when the callback is null, so a later show can still find it.
            bannerAdapter.bannerAd = bannerAd

            val callback = bannerAdapter.callback
            if (callback != null) {
                callback.b()
            }
        }
    }

    override fun onError(code: Int, message: String) {
        val bannerAdapter = bannerRef.get()
        if (bannerAdapter != null) {
            val callback = bannerAdapter.callback
            if (callback != null) {
                callback.h(AdErrors.pangleError(code, message))
            }
        }
    }
}
