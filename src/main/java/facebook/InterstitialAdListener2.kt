/*
 * Forwards Audience Network interstitial events to an AdCallback reached through a weak reference,
 * and drops each event once that reference is cleared. Clicks, loads, dismissals and mapped load
 * errors are passed on in the same way for every kind.
 */
package facebook

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

import ads.state.AdCallback
import ads.error.AdErrorMapper

import java.lang.ref.WeakReference

class InterstitialAdListener2(
    private val kind: Int,
    private val listener: WeakReference<AdCallback>
) : InterstitialAdListener {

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

    override fun onInterstitialDismissed(ad: Ad) {
        when (kind) {
            0 -> listener.get()?.onAdClosed()
            else -> listener.get()?.onAdClosed()
        }
    }

    /**
     * Display events are ignored here; shown is reported from onLoggingImpression, and only when
     * kind is 0.
     */
    override fun onInterstitialDisplayed(ad: Ad) {
    }

    /**
     * Kind 0 reports onImpression and then onShown; any other kind reports only onImpression, so
     * onShown never fires for it.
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
