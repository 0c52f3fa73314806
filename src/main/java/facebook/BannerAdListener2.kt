/*
 * Forwards Audience Network ad-view events to an AdCallback reached only through a weak reference,
 * so registering this listener with the SDK does not keep the callback alive. Each event re-reads
 * the reference and does nothing once it has been cleared. Load errors are converted by
 * AdErrorMapper before being passed on.
 */
package facebook

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

import ads.state.AdCallback
import ads.error.AdErrorMapper

import java.lang.ref.WeakReference

class BannerAdListener2(
    private val kind: Int,
    private val listener: WeakReference<AdCallback>
) : AdListener {

    override fun onAdClicked(ad: Ad) {
        when (kind) {
            0 -> listener.get()?.onClicked()
            else -> listener.get()?.onClicked()
        }
    }

    override fun onAdLoaded(ad: Ad) {
        when (kind) {
            0 -> listener.get()?.onLoaded()
            else -> listener.get()?.onLoaded()
        }
    }

    override fun onError(ad: Ad, adError: AdError) {
        when (kind) {
            0 -> {
                val callback = listener.get()
                callback?.onLoadFailed(AdErrorMapper.mapError(adError))
            }
            else -> {
                val callback = listener.get()
                callback?.onLoadFailed(AdErrorMapper.mapError(adError))
            }
        }
    }

    /**
     * With kind 0, an impression also reports onShown after onImpression; any other kind reports
     * only the impression.
     */
    override fun onLoggingImpression(ad: Ad) {
        when (kind) {
            0 -> {
                val callback = listener.get()
                callback?.onImpression()
                callback?.onShown()
            }
            else -> {
                val callback = listener.get()
                callback?.onImpression()
            }
        }
    }
}
