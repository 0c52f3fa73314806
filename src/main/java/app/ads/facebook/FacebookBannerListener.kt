/*
 * Forwards Audience Network banner events to an AdEventHandler held through a WeakReference, so
 * the listener never keeps the handler alive; once the handler has been collected, each event is
 * silently dropped.
 */
package app.ads.facebook

import ads.api.AdEventHandler
import errors.AdErrorMapper
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import java.lang.ref.WeakReference

internal class FacebookBannerListener(
    private val variant: Int,
    private val adRef: WeakReference<AdEventHandler?>
) : AdListener {
    /**
     * The SDK error is converted with AdErrorMapper before it reaches the handler.
     */
    override fun onError(ad: Ad, adError: AdError) {
        when (variant) {
            0 -> adRef.get()?.onError(AdErrorMapper.map(adError))
            else -> adRef.get()?.onError(AdErrorMapper.map(adError))
        }
    }

    override fun onAdLoaded(ad: Ad) {
        when (variant) {
            0 -> adRef.get()?.onLoadFailed()
            else -> adRef.get()?.onLoadFailed()
        }
    }

    override fun onAdClicked(ad: Ad) {
        when (variant) {
            0 -> adRef.get()?.onClose()
            else -> adRef.get()?.onClose()
        }
    }

    /**
     * With variant 0, which FacebookBannerAd passes, the handler gets onCompleted and then
     * onLoadStarted, in that order; any other variant gets only onCompleted.
     */
    override fun onLoggingImpression(ad: Ad) {
        when (variant) {
            0 -> {
                val adEventHandler = adRef.get()
                if (adEventHandler != null) {
                    adEventHandler.onCompleted()
                    adEventHandler.onLoadStarted()
                }
            }
            else -> adRef.get()?.onCompleted()
        }
    }
}
