package ads.listener

import ads.model2.ErrorMessage
import viewability.ViewabilityEvent
import viewability.data.AdEventData

/** An ad view whose load, show and viewability events go to [listener]. */
open class AdView2 {
    var listener: Listener? = null

    interface Listener {
        fun onAdLoaded(adView: AdView2)
        fun onAdFailToLoad(adView: AdView2, error: ErrorMessage)
        fun onAdShown(adView: AdView2)
        fun onAdFailToShow(adView: AdView2, error: ErrorMessage)
        fun onAdAppeared(adView: AdView2)
        fun onAdDisappeared(adView: AdView2)
        fun onAdExpired(adView: AdView2)
        fun onAdFinished(adView: AdView2)
        fun onViewabilityEvent(adView: AdView2, event: ViewabilityEvent, data: AdEventData?)
    }
}
