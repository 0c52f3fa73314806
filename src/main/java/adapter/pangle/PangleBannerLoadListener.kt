package adapter.pangle

import app.sdkutil.SdkUtils
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import java.lang.ref.WeakReference

/**
 * Listener for when a banner is loaded successfully or if loading fails
 *
 * @param adRef WeakReference of [PangleBannerAdapter] so it can be gc'd
 */
class PangleBannerLoadListener(private val adRef: WeakReference<PangleBannerAdapter>) : PAGBannerAdLoadListener {

    override fun onAdLoaded(ad: PAGBannerAd?) {
        // If the adapter has been collected, the loaded ad is dropped and no callback fires.
        adRef.get()?.let { bannerAdapter ->
            ad?.setAdInteractionCallback(AdListener2(WeakReference(bannerAdapter.callback)))
            bannerAdapter.bannerAd = ad
            // Load is signalled only after bannerAd is set, so show() and getBannerSize() can find
            // it.
            bannerAdapter.callback?.c()
        }
    }

    override fun onError(code: Int, msg: String) {
        // Errors are mapped to the shared error type before reaching the callback.
        adRef.get()?.let { bannerAdapter ->
            bannerAdapter.callback?.apply {
                a(SdkUtils.mapErrorCode(code, msg))
            }
        }
    }

}
