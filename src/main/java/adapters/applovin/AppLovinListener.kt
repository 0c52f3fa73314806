package adapters.applovin

import ads.error.AdError2
import ads.error.AdErrorCode
import ads.state.AdCallback
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinErrorCodes
import java.lang.ref.WeakReference

/**
 * The listener of a full-screen AppLovin ad: kind 0 is the interstitial adapter's, kind 1 the
 * rewarded adapter's. The adapter is held weakly; once it is collected, events are dropped.
 */
class AppLovinListener(
    private val kind: Int,
    private val adapterRef: WeakReference<Any>,
) : AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener,
    AppLovinAdVideoPlaybackListener, AppLovinAdRewardListener {

    private val callback: AdCallback?
        get() = when (kind) {
            0 -> (adapterRef.get() as AppLovinInterstitialAdapter?)?.callback
            else -> (adapterRef.get() as AppLovinRewardedAdapter?)?.callback
        }

    override fun adReceived(ad: AppLovinAd) {
        // The loaded ad is kept on the adapter, whose show() needs it.
        when (kind) {
            0 -> (adapterRef.get() as AppLovinInterstitialAdapter?)?.loadedAd = ad
            else -> (adapterRef.get() as AppLovinRewardedAdapter?)?.ad = ad
        }
        callback?.onLoaded()
    }

    override fun failedToReceiveAd(errorCode: Int) {
        val code = if (errorCode == AppLovinErrorCodes.NO_FILL) AdErrorCode.NO_FILL else AdErrorCode.SDK_INTERNAL_ERROR
        callback?.onLoadFailed(AdError2(code, "Applovin load failed: $errorCode"))
    }

    override fun adDisplayed(ad: AppLovinAd) {
        callback?.onShown()
    }

    override fun adHidden(ad: AppLovinAd) {
        (adapterRef.get() as? AppLovinRewardedAdapter)?.adDismissed = true
        callback?.onAdClosed()
    }

    override fun adClicked(ad: AppLovinAd) {
        callback?.onClicked()
    }

    override fun videoPlaybackBegan(ad: AppLovinAd) {
    }

    override fun videoPlaybackEnded(ad: AppLovinAd, percentViewed: Double, fullyWatched: Boolean) {
    }

    override fun userRewardVerified(ad: AppLovinAd, response: Map<String, String>) {
        (adapterRef.get() as? AppLovinRewardedAdapter)?.rewardEarned = true
        callback?.onRewarded()
    }

    override fun userOverQuota(ad: AppLovinAd, response: Map<String, String>) {
    }

    override fun userRewardRejected(ad: AppLovinAd, response: Map<String, String>) {
    }

    override fun validationRequestFailed(ad: AppLovinAd, errorCode: Int) {
    }
}
