/*
 * Forwards InMobi interstitial events to an AdCallback reached through a WeakReference, so the
 * listener does not keep the callback alive. Once the callback has been collected, each event is
 * dropped.
 */
package ads.inmobi

import ads.state.AdCallback
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import java.lang.ref.WeakReference
import inmobisdk.InMobiErrorMapper

class RewardAwareInterstitialListener(
    private val callbackRef: WeakReference<AdCallback>,
) : InterstitialAdEventListener() {

    override fun onAdLoadSucceeded(ad: InMobiInterstitial, info: AdMetaInfo) {
        callbackRef.get()?.onLoaded()
    }

    override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
        // A failure reported with NO_ERROR is ignored; any other status is mapped to an app error.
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
        // One impression reports both impression and shown, in that order.
        callbackRef.get()?.apply {
            onImpression()
            onShown()
        }
    }
}
