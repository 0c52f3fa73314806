/*
 * Delivers a full-screen ad's error to its listener as a posted task, picking the show-failure or
 * load-failure callback by kind and sending any thrown error to AdErrorMapper.
 */
package ads.fullscreen

import core.AdError2
import app.audio.AdErrorMapper
import app.imageloader.ErrorAwareRunnable

class AdErrorNotifier(
    private val fullScreenAd: FullScreenAd2,
    private val error: AdError2,
    private val kind: Int,
) : ErrorAwareRunnable {

    override fun runSafely() {
        val notifier = this
        // Kind 0 means a show failure; any other value, such as the 1 posted on a load failure,
        // reaches onAdFailToLoad.
        when (notifier.kind) {
            0 -> {
                val ad = notifier.fullScreenAd
                val adError = notifier.error
                val listener = ad.listener
                listener?.onAdFailToShow(ad, adError)
            }
            else -> {
                val ad = notifier.fullScreenAd
                val adError = notifier.error
                val listener = ad.listener
                listener?.onAdFailToLoad(ad, adError)
            }
        }
    }

    override fun onError(th: Throwable) {
        AdErrorMapper.report(th)
    }
}
