/*
 * Forwards InMobi interstitial events the same way as the banner listener. Each event reaches the
 * AdCallback only while that weakly held callback is still reachable.
 */
package ads.inmobi

import ads.inmobi.common.AdapterLoadError
import ads.state.AdCallback
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import java.lang.ref.WeakReference

internal class WeakInterstitialEventListener(
    private val listenerRef: WeakReference<AdCallback>,
) : InterstitialAdEventListener() {

    override fun onAdClicked(interstitial: InMobiInterstitial, info: Map<Any, Any>?) {
        listenerRef.get()?.onAdClicked()
    }

    override fun onAdDismissed(interstitial: InMobiInterstitial) {
        listenerRef.get()?.onAdDismissed()
    }

    override fun onAdImpression(interstitial: InMobiInterstitial) {
        // The impression is tracked first, then onAdShown fires. The adapter's show call has
        // already fired onShown before this.
        listenerRef.get()?.let {
            it.trackImpression()
            it.onAdShown()
        }
    }

    override fun onAdLoadFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
        // NO_ERROR statuses are dropped, so only real failures reach onLoadFailed, mapped through
        // AdapterLoadError.fromStatus.
        if (status.getStatusCode() != InMobiAdRequestStatus.StatusCode.NO_ERROR) {
            listenerRef.get()?.onLoadFailed(AdapterLoadError.fromStatus(status))
        }
    }

    override fun onAdLoadSucceeded(interstitial: InMobiInterstitial, info: AdMetaInfo) {
        // The AdMetaInfo is ignored, and success carries no data onward.
        listenerRef.get()?.onLoadSucceeded()
    }
}
