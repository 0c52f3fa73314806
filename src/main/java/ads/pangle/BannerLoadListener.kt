/*
 * Receives the Pangle banner load result for a weakly held BannerAdapter; when the adapter is
 * gone, the result is dropped.
 */
package ads.pangle

import ads.errors.PangleErrorMapper
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import java.lang.ref.WeakReference

internal class BannerLoadListener(
    private val ownerRef: WeakReference<BannerAdapter>
) : PAGBannerAdLoadListener {
    override fun onAdLoaded(ad: PAGBannerAd?) {
        ownerRef.get()?.let { adapter ->
            ad?.setAdInteractionCallback(BannerInteractionListener(WeakReference(adapter.callback)))
            adapter.bannerAd = ad
            adapter.callback?.onLoaded()
        }
    }

    override fun onError(errorCode: Int, msg: String) {
        ownerRef.get()?.let { adapter ->
            adapter.callback?.onLoadFailed(PangleErrorMapper.toAdError(errorCode, msg))
        }
    }
}
