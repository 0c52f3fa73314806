/*
 * Relays InMobi interstitial load, click, reward, dismiss and impression events to an AdCallback
 * kept behind a WeakReference. When the reference is cleared, the events go nowhere.
 */
package ads.inmobi

import ads.state.AdCallback
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import java.lang.ref.WeakReference
import inmobisdk.InMobiErrorMapper

class WeakInterstitialListener(
    private val callbackRef: WeakReference<AdCallback>,
) : InterstitialAdEventListener() {

    override fun onAdLoadSucceeded(ad: InMobiInterstitial, info: AdMetaInfo) {
        callbackRef.get()?.onLoaded()
    }

    override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
        // Load failures whose status code is NO_ERROR are skipped; others go through
        // InMobiErrorMapper.
        if (status.statusCode != InMobiAdRequestStatus.StatusCode.NO_ERROR) {
            callbackRef.get()
                ?.onError(InMobiErrorMapper.fromStatus(status))
        }
    }

    override fun onAdDismissed(ad: InMobiInterstitial) {
        callbackRef.get()?.onDismissed()
    }

    override fun onAdClicked(ad: InMobiInterstitial, params: Map<Any, Any>) {
        callbackRef.get()?.onClicked()
    }

    override fun onRewardsUnlocked(ad: InMobiInterstitial, rewards: Map<Any, Any>) {
        callbackRef.get()?.onRewarded()
    }

    override fun onAdImpression(ad: InMobiInterstitial) {
        // An impression counts as a display too, so onImpression fires first and then onShown.
        callbackRef.get()?.apply {
            onImpression()
            onShown()
        }
    }
}
