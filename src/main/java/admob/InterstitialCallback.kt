/*
 * Turns AdMob fullscreen events for a loaded interstitial into calls on the adapter's
 * FullscreenEventListener. onLoaded registers it as the ad's event callback. It holds the adapter
 * weakly, so every handler beyond logging returns quietly once the adapter is collected or its
 * listener was cleared by destroy().
 */
package admob

import app.raltetor.AdLogHelper
import app.raltetor.AdTypeLogger
import adsapi.FullscreenError
import app.ads.suspend.ImpressionData2
import androidx.room.e0_2
import ads.loader.LoadCallbackListener
import java.lang.ref.WeakReference

internal class InterstitialCallback(
    private val adapterRef: WeakReference<InterstitialAdapter>
) : LoadCallbackListener {

    /**
     * Falls back to the shared AdMob logger once the adapter has been collected.
     */
    private val logger: AdTypeLogger
        get() = adapterRef.get()?.getLogger() ?: AdLogHelper.ADMOB_LOGGER

    override fun onAdShowed() {
        logger.logInfo("Interstitial", "onAdShowedFullScreenContent")
    }

    override fun onAdDismissed() {
        logger.logInfo("Interstitial", "onAdDismissedFullScreenContent")
        val adapter = adapterRef.get() ?: return
        val listener = adapter.listener ?: return
        listener.ad.onDismissed(true)
    }

    override fun onPaid(impressionData: ImpressionData2) {
        val adapter = adapterRef.get() ?: return
        if (!adapter.isReady()) return

        // Null after destroy(); the paid event is still logged with a null response.
        val responseInfo = adapter.loadedAd?.responseInfo
        logger.logAdPaid("Interstitial", impressionData, responseInfo)

        val listener = adapter.listener ?: return
        val data = e0_2.S(impressionData, responseInfo)
        listener.handleResult(data)
    }

    override fun onAdFailedToShow(error: FullscreenError) {
        val code = error.code
        val message = error.message
        logger.logInfo("Interstitial", "onAdFailedToShowFullScreenContent: code=$code, message=$message")
        val adapter = adapterRef.get() ?: return
        logger.logWarning("Interstitial", "show failed (code=$code): $message")
        // Updates the current ShowState only if its state still holds 0, leaving any other value
        // untouched; does nothing if show() was never called.
        adapter.showState?.state?.compareAndSet(0, 2)
        val listener = adapter.listener ?: return
        listener.handleShowFailure(adapter.errorMapper.toShowError(error))
    }

    override fun onAdClicked() {
        logger.logInfo("Interstitial", "onAdClicked")
        adapterRef.get()?.listener?.ad?.onClicked()
    }

    override fun onAdImpression() {
        logger.logInfo("Interstitial", "onAdImpression")
        val adapter = adapterRef.get() ?: return
        adapter.listener?.let {
            val ad = it.ad
            // The impression is forwarded only when a listener exists.
            ad.showFailed = true
            ad.onImpression()
        }
        // Runs whenever the adapter is alive, regardless of the listener.
        adapter.onImpressionTracked()
    }
}
