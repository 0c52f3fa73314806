/*
 * Forwards InMobi banner events to an AdCallback held weakly, so the SDK's hold on this listener
 * does not keep the callback alive. Events that arrive after the callback is collected are
 * dropped.
 */
package ads.inmobi

import ads.inmobi.common.AdapterLoadError
import ads.state.AdCallback
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import java.lang.ref.WeakReference

internal class WeakBannerEventListener(
    private val listenerRef: WeakReference<AdCallback>,
) : BannerAdEventListener() {

    override fun onAdClicked(banner: InMobiBanner, info: Map<Any, Any>?) {
        listenerRef.get()?.onAdClicked()
    }

    override fun onAdDismissed(banner: InMobiBanner) {
        listenerRef.get()?.onAdDismissed()
    }

    override fun onAdImpression(banner: InMobiBanner) {
        // An impression is tracked first and then reported as shown.
        listenerRef.get()?.let {
            it.trackImpression()
            it.onAdShown()
        }
    }

    override fun onAdLoadFailed(banner: InMobiBanner, status: InMobiAdRequestStatus) {
        // A failure carrying NO_ERROR is ignored, and other statuses are converted by
        // AdapterLoadError.fromStatus.
        if (status.getStatusCode() != InMobiAdRequestStatus.StatusCode.NO_ERROR) {
            listenerRef.get()?.onLoadFailed(AdapterLoadError.fromStatus(status))
        }
    }

    override fun onAdLoadSucceeded(banner: InMobiBanner, info: AdMetaInfo) {
        listenerRef.get()?.onLoadSucceeded()
    }
}
