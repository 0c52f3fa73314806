/*
 * Forwards ad view events to a weakly held AdEventHandler, so an event is dropped once its handler
 * or banner has been collected. Clicks and opens share one flag, so only the first of them reaches
 * onClose.
 */
package ads.adx

import ads.api.AdEventHandler
import app.dorsatia.AdErrorMapper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import java.lang.ref.WeakReference

class AdStateListener(
    private val adViewRef: (WeakReference<AdxBannerAd>),
    private val listenerRef: (WeakReference<AdEventHandler>)
) : AdListener() {

    /**
     * Set by the first click or open and never reset, so later ones are ignored for this
     * listener's lifetime.
     */
    private var hasReported = false

    override fun onAdClicked() {
        if (!hasReported) {
            listenerRef.get()?.onClose()
            hasReported = true
        }
    }

    override fun onAdClosed() {
        listenerRef.get()?.onExpired()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        listenerRef.get()?.onError(
            AdErrorMapper.map(
                adError,
                true
            )
        )
    }

    override fun onAdImpression() {
        listenerRef.get()?.onCompleted()

    }

    override fun onAdLoaded() {

        // Each load reapplies the banner's current size to the banner.
        adViewRef.get()?.let { ad ->
            ad.bannerView?.setAdSizes(ad.bannerView?.adSize)
        }

        listenerRef.get()?.onLoadFailed()

    }

    override fun onAdOpened() {
        if (!hasReported) {
            listenerRef.get()?.onClose()
            hasReported = true
        }
    }
}
