/*
 * Forwards Audience Network rewarded video events to an AdCallback held through a WeakReference.
 * Each event reads the reference again and drops the event when the callback has been collected,
 * so the listener does not keep the callback alive. Clicks, loads, errors, closes and completions
 * map to onClicked, onLoaded, onLoadFailed, onAdClosed and onRewarded respectively.
 */
package facebook

import ads.state.AdCallback
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAdListener
import ads.error.AdErrorMapper
import java.lang.ref.WeakReference

class RewardedVideoListener(
    kind: Int,
    listenerRef: WeakReference<AdCallback?>,
) : RewardedVideoAdListener {
    val kind: Int
    /**
     * Weak so that a pending SDK callback does not hold the AdCallback. Once the callback is
     * collected, every event is ignored without error.
     */
    val listenerRef: WeakReference<AdCallback?>

    init {
        this.kind = kind
        this.listenerRef = listenerRef
    }

    override fun onAdClicked(ad: Ad) {
        when (this.kind) {
            0 -> {
                val listener = this.listenerRef.get()
                if (listener != null) {
                    listener.onClicked()
                }
            }

            else -> {
                val listener = this.listenerRef.get()
                if (listener != null) {
                    listener.onClicked()
                }
            }
        }
    }

    override fun onAdLoaded(ad: Ad) {
        when (this.kind) {
            0 -> {
                val listener = this.listenerRef.get()
                if (listener != null) {
                    // Load success only notifies and does not pass the ad object on, so the caller
                    // keeps its own reference, as FacebookRewardedAd does.
                    listener.onLoaded()
                }
            }

            else -> {
                val listener = this.listenerRef.get()
                if (listener != null) {
                    listener.onLoaded()
                }
            }
        }
    }

    override fun onError(ad: Ad, adError: AdError) {
        when (this.kind) {
            0 -> {
                val listener = this.listenerRef.get()
                if (listener != null) {
                    // AdErrorMapper converts the SDK error before it is reported, and every
                    // onError arrives as a load failure whatever stage raised it.
                    listener.onLoadFailed(AdErrorMapper.mapError(adError))
                }
            }

            else -> {
                val listener = this.listenerRef.get()
                if (listener != null) {
                    listener.onLoadFailed(AdErrorMapper.mapError(adError))
                }
            }
        }
    }

    /**
     * Only this event depends on kind: kind 0 reports onShown right after
     * onImpression, any other kind reports only the impression. All other events
     * are forwarded the same way for every kind.
     */
    override fun onLoggingImpression(ad: Ad) {
        when (this.kind) {
            0 -> {
                val listener = this.listenerRef.get()
                if (listener != null) {
                    listener.onImpression()
                    listener.onShown()
                }
            }

            else -> {
                val listener = this.listenerRef.get()
                if (listener != null) {
                    listener.onImpression()
                }
            }
        }
    }

    override fun onRewardedVideoClosed() {
        when (this.kind) {
            0 -> {
                val listener = this.listenerRef.get()
                if (listener != null) {
                    // Closing reports onAdClosed alone. Whether a reward was earned is signalled
                    // only through onRewardedVideoCompleted.
                    listener.onAdClosed()
                }
            }

            else -> {
                val listener = this.listenerRef.get()
                if (listener != null) {
                    listener.onAdClosed()
                }
            }
        }
    }

    override fun onRewardedVideoCompleted() {
        when (this.kind) {
            0 -> {
                val listener = this.listenerRef.get()
                if (listener != null) {
                    // The reward is reported when the video completes, as a separate event from
                    // the close handled above.
                    listener.onRewarded()
                }
            }

            else -> {
                val listener = this.listenerRef.get()
                if (listener != null) {
                    listener.onRewarded()
                }
            }
        }
    }
}
