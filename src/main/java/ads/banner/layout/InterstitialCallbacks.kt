package ads.banner.layout

import ads.error.SiriusError
import ads.model.AdInfo
import ads.model.AdListener2
import ads.model.AdLoadListener
import ads.util.AdUtils.Companion.toLoadFailureReason
import com.elvelin.sirius.api.AdParams
import mapping.ShowErrorMapper

/**
 * The interstitial ad unit's load listener: each outcome is logged and handed to the ad's listener,
 * as the banner's and the rewarded ad's load listeners do.
 */
class InterstitialCallbackAdapter(private val owner: InterstitialAdImpl) : AdLoadListener {
    override fun onAdLoaded(adInfo: AdInfo, params: AdParams) {
        owner.logApi("onInterstitialAdLoaded adInfo=$adInfo")
        owner.listener?.onAdLoaded(adInfo)
    }

    override fun onAdLoadFailed(error: SiriusError) {
        val reason = error.toLoadFailureReason()
        owner.logApi("onInterstitialAdLoadFailed error=$reason")
        owner.listener?.onAdLoadFailed(reason)
    }
}

/**
 * The interstitial ad unit's show listener: shown, revenue, click, close and show failures reach the
 * ad's listener; load, impression and completion events are not part of the show role.
 */
class CallbackHandler(private val owner: InterstitialAdImpl) : AdListener2 {
    override fun onAdLoaded(adInfo: AdInfo, params: AdParams) {}

    override fun onAdImpression(adInfo: AdInfo, params: AdParams) {}

    override fun onAdCompleted(adInfo: AdInfo, params: AdParams) {}

    override fun onAdShowFailed(adInfo: AdInfo?, error: SiriusError, params: AdParams) {
        val showError = ShowErrorMapper.toShowError(error)
        owner.logApi("onInterstitialAdShowFailed adInfo=$adInfo error=$showError")
        owner.listener?.onAdShowFailed(adInfo, showError)
    }

    override fun onAdShown(adInfo: AdInfo, params: AdParams) {
        owner.logApi("onInterstitialAdShown $adInfo")
        owner.listener?.onAdShown(adInfo)
    }

    override fun onAdClicked(adInfo: AdInfo, params: AdParams) {
        owner.logApi("onInterstitialAdClicked $adInfo")
        owner.listener?.onAdTapped(adInfo)
    }

    override fun onAdRevenue(adInfo: AdInfo, params: AdParams) {
        owner.logApi("onInterstitialAdRevenue $adInfo")
        owner.listener?.onAdTrackingEvent(adInfo)
    }

    override fun onAdDismissed(adInfo: AdInfo, params: AdParams) {
        owner.logApi("onInterstitialAdClosed adInfo=$adInfo")
        owner.listener?.onAdClosed(adInfo)
    }
}
