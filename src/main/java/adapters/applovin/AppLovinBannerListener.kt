package adapters.applovin

import ads.error.AdError2
import ads.error.AdErrorCode
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinErrorCodes
import java.lang.ref.WeakReference

/**
 * The listener of an AppLovin banner: a received ad is rendered into the adapter's view. The
 * adapter is held weakly; once it is collected, events are dropped.
 */
class AppLovinBannerListener(
    private val adapterRef: WeakReference<AppLovinBannerAdapter>,
) : AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener {

    override fun adReceived(ad: AppLovinAd) {
        val adapter = adapterRef.get() ?: return
        adapter.adView?.renderAd(ad)
        adapter.callback?.onLoaded()
    }

    override fun failedToReceiveAd(errorCode: Int) {
        val code = if (errorCode == AppLovinErrorCodes.NO_FILL) AdErrorCode.NO_FILL else AdErrorCode.SDK_INTERNAL_ERROR
        adapterRef.get()?.callback?.onLoadFailed(AdError2(code, "Applovin banner load failed: $errorCode"))
    }

    override fun adDisplayed(ad: AppLovinAd) {
        adapterRef.get()?.callback?.onShown()
    }

    override fun adHidden(ad: AppLovinAd) {
    }

    override fun adClicked(ad: AppLovinAd) {
        adapterRef.get()?.callback?.onClicked()
    }
}
