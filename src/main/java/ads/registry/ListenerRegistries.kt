package ads.registry

import ads.model.AdCallbackListener
import ads.model.AdEventListener
import ads.model.AdInfo
import ads.model.AdShowError
import ads.model.LoadListener2
import reporting.LoadFailureReason

/*
 * The Sirius adapters' listeners, one registry per format: [latest] is the newest load's listener,
 * [current] the one that hears the ad's events (a load claims it only when it is free, show() hands
 * it to latest). The SDK's ad is given [forwarder], so its events follow whichever listener is current.
 */

object InterstitialListenerRegistry {
    @Volatile @JvmField var latest: LoadListener2? = null
    @Volatile @JvmField var current: LoadListener2? = null

    @JvmField
    val forwarder: LoadListener2 = object : LoadListener2 {
        override fun onAdLoaded(adInfo: AdInfo) { current?.onAdLoaded(adInfo) }
        override fun onAdLoadFailed(error: LoadFailureReason?) { current?.onAdLoadFailed(error) }
        override fun onAdShown(adInfo: AdInfo) { current?.onAdShown(adInfo) }
        override fun onAdTrackingEvent(adInfo: AdInfo) { current?.onAdTrackingEvent(adInfo) }
        override fun onAdTapped(adInfo: AdInfo) { current?.onAdTapped(adInfo) }
        override fun onAdClosed(adInfo: AdInfo) { current?.onAdClosed(adInfo) }
        override fun onAdShowFailed(adInfo: AdInfo?, error: AdShowError?) { current?.onAdShowFailed(adInfo, error) }
    }
}

object RewardedListenerRegistry {
    @Volatile @JvmField var latest: AdCallbackListener? = null
    @Volatile @JvmField var current: AdCallbackListener? = null

    @JvmField
    val forwarder: AdCallbackListener = object : AdCallbackListener {
        override fun onPaidEvent(adInfo: AdInfo) { current?.onPaidEvent(adInfo) }
        override fun onAdDisplayed(adInfo: AdInfo) { current?.onAdDisplayed(adInfo) }
        override fun onAdTapped(adInfo: AdInfo) { current?.onAdTapped(adInfo) }
        override fun onAdStored(adInfo: AdInfo) { current?.onAdStored(adInfo) }
        override fun onAdFinished(adInfo: AdInfo) { current?.onAdFinished(adInfo) }
        override fun onAdCompleted(adInfo: AdInfo) { current?.onAdCompleted(adInfo) }
        override fun onAdShowFailed(adInfo: AdInfo?, error: AdShowError?) { current?.onAdShowFailed(adInfo, error) }
        override fun onAdLoadFailed(error: LoadFailureReason?) { current?.onAdLoadFailed(error) }
    }
}

object BannerListenerRegistry {
    @Volatile @JvmField var latest: AdEventListener? = null
    @Volatile @JvmField var current: AdEventListener? = null

    @JvmField
    val forwarder: AdEventListener = object : AdEventListener {
        override fun onAdLoaded(adInfo: AdInfo) { current?.onAdLoaded(adInfo) }
        override fun onImpression(adInfo: AdInfo) { current?.onImpression(adInfo) }
        override fun onClicked(adInfo: AdInfo) { current?.onClicked(adInfo) }
        override fun onRecorded(adInfo: AdInfo) { current?.onRecorded(adInfo) }
        override fun onShowFailed(adInfo: AdInfo?, error: AdShowError?) { current?.onShowFailed(adInfo, error) }
        override fun onLoadFailed(error: LoadFailureReason?) { current?.onLoadFailed(error) }
        override val positionUpdateCallback get() = current?.positionUpdateCallback
    }
}
