/*
 * Relays InMobi rewarded-ad events, delivered through the interstitial listener type, to an
 * AdEventHandler held by a weak reference. Events are dropped once the handler is collected.
 * Unlike the interstitial listener, it forwards reward unlocks through onRewarded. A display
 * failure goes to e_2.o with code 4 and the handler.
 */
package ads.inmobi

import ads.api.AdEventHandler
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.mbridge.msdk.config.component.base.e_2
import sdk.toAdError
import java.lang.ref.WeakReference

class RewardedAdListener2(
    private val callbackRef: WeakReference<AdEventHandler>
) : InterstitialAdEventListener() {

    override fun onAdClicked(ad: InMobiInterstitial, params: MutableMap<Any, Any>?) {
        callbackRef.get()?.onClicked()
    }

    override fun onAdDismissed(ad: InMobiInterstitial) {
        callbackRef.get()?.onClosed()
    }

    override fun onAdDisplayFailed(ad: InMobiInterstitial) {
        // The message and the handler are passed to e_2.o instead of a handler method.
        callbackRef.get()?.let { e_2.o(4, "Inmobi rewarded ad display failed.", it) }
    }

    /**
     * Reward parameters from the SDK are ignored; only the unlock event reaches the handler.
     */
    override fun onRewardsUnlocked(ad: InMobiInterstitial, params: MutableMap<Any, Any>?) {
        callbackRef.get()?.onRewarded()
    }

    override fun onAdImpression(ad: InMobiInterstitial) {
        callbackRef.get()?.onImpression()
    }

    override fun onAdLoadFailed(ad: InMobiInterstitial, requestStatus: InMobiAdRequestStatus) {
        // NO_ERROR statuses are skipped; others are converted with toAdError and passed to
        // onError.
        if (requestStatus.statusCode != InMobiAdRequestStatus.StatusCode.NO_ERROR) {
            callbackRef.get()?.onError(requestStatus.toAdError())
        }
    }

    /**
     * Load metadata is discarded; only success is reported.
     */
    override fun onAdLoadSucceeded(ad: InMobiInterstitial, info: AdMetaInfo) {
        callbackRef.get()?.onLoaded()
    }

}
