/*
 * Forwards MBridge banner listener events to an AdCallback held only weakly, so events are dropped
 * once that callback has been collected. Clicks, load results and impressions are forwarded for
 * every adFormat, while close events and the onShown call are forwarded only when adFormat is 0. A
 * load failure's SDK error text is first turned into an error by MobvistaErrorMapper. Most other
 * SDK events are empty no-ops.
 */
package app.ads.adapter

import ads.mobvista.MobvistaErrorMapper
import ads.state.AdCallback
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.MBridgeIds
import java.lang.ref.WeakReference

// adFormat 0 serves banners; the other values serve the full-screen formats.
internal class BannerAdListenerAdapter(
    val adFormat: Int,
    val callbackRef: WeakReference<AdCallback>,
) : BannerAdListener {
    private fun onAdStarted(ad: MBridgeIds?) {}

    private fun onAdCollapsed(ad: MBridgeIds?) {}

    private fun onAdRewarded(ad: MBridgeIds?) {}

    private fun onAdExpanded(ad: MBridgeIds?) {}

    private fun onAdSkipped(ad: MBridgeIds?) {}

    private fun onAdFailedLoad(ad: MBridgeIds?) {}

    private fun onAdCloseStart(ad: MBridgeIds?) {}

    private fun onAdPlayEnd(ad: MBridgeIds?) {}

    private fun onAdPlayStart(ad: MBridgeIds?) {}

    private fun onAdDismissed(ad: MBridgeIds?) {}

    private fun onAdClosedFully(ad: MBridgeIds?) {}

    override fun closeFullScreen(ad: MBridgeIds?) {}

    override fun onClick(ad: MBridgeIds?) {
        callbackRef.get()?.onClicked()
    }

    override fun onCloseBanner(ad: MBridgeIds?) {
        if (adFormat == 0) {
            callbackRef.get()?.onAdClosed()
        }
    }

    override fun onLeaveApp(ad: MBridgeIds?) {}

    override fun onLoadFailed(ad: MBridgeIds?, error: String?) {
        callbackRef.get()?.onLoadFailed(MobvistaErrorMapper.fromMessage(error))
    }

    override fun onLoadSuccessed(ad: MBridgeIds?) {
        callbackRef.get()?.onLoaded()
    }

    override fun onLogImpression(ad: MBridgeIds?) {
        // The callback is fetched once, so onShown and onImpression reach the same object in that
        // order; if it is gone, neither is sent.
        val callback = callbackRef.get() ?: return
        if (adFormat == 0) {
            callback.onShown()
        }
        callback.onImpression()
    }

    override fun showFullScreen(ad: MBridgeIds?) {}
}
