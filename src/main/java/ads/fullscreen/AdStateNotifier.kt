/*
 * Runs one lifecycle callback on a full-screen ad's listener, chosen by an integer kind, and sends
 * any exception to AdErrorMapper.
 */
package ads.fullscreen

import app.audio.AdErrorMapper
import app.imageloader.ErrorAwareRunnable

class AdStateNotifier(
    private val fullScreenAd: FullScreenAd2,
    private val kind: Int,
) : ErrorAwareRunnable {

    override fun onError(e: Throwable) {
        AdErrorMapper.report(e)
    }

    override fun runSafely() {
        // Kinds 0 to 4 map to fixed callbacks; any other value, including the 5 posted on expiry,
        // calls onAdExpired.
        when (kind) {
            0 -> fullScreenAd.listener?.onAdDisappeared(fullScreenAd)
            1 -> fullScreenAd.listener?.onAdShown(fullScreenAd)
            2 -> fullScreenAd.listener?.onAdAppeared(fullScreenAd)
            3 -> fullScreenAd.listener?.onAdFinished(fullScreenAd)
            4 -> fullScreenAd.listener?.onAdLoaded(fullScreenAd)
            else -> fullScreenAd.listener?.onAdExpired(fullScreenAd)
        }
    }
}
