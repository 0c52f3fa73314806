package ads.state

import ads.error.AdError2
import ads.model.AdShowError

/**
 * Receives the load and show events of one ad from the network adapter that loads it.
 */
interface AdCallback {
    /**
     * The ad is ready to show; data carries what the network reports about it, if anything.
     */
    fun onLoaded(data: Map<String, Any?>? = null)

    fun onLoadFailed(error: AdError2)

    /**
     * show() was called and the ad is handed to the network's SDK.
     */
    fun onShowRequested()

    fun onShown()

    fun onImpression()

    /**
     * What the network reports of a paid impression (revenue, partner and the like).
     */
    fun onImpressionData(data: Map<String, Any?>)

    fun onClicked()

    fun onRewarded()

    fun onAdClosed()

    fun onShowFailed(error: AdShowError)
}
