package ads.show

import ads2.BaseAdAdapter

/**
 * Posted to the task runner for a [FullscreenShowableAd]; [type] names the call that posted it
 * (0 = discard, 1 = release, 2 = expire). Each run cleans the adapter up.
 */
class FullscreenCallback(private val owner: FullscreenShowableAd, val type: Int) : Runnable {
    override fun run() {
        (owner.adapter as BaseAdAdapter).cleanup()
    }
}
