/*
 * Forwards one lifecycle event to the owner's listener, chosen by step: 0 expired, 1 appeared, 2
 * loaded, 3 shown, 4 disappeared; without a listener nothing happens.
 */
package ads.listener

class AdEventNotifier(private val owner: AdView2, private val step: Int) : Runnable {

    override fun run() {
        val adView = owner

        when (step) {
            0 -> {

                adView.listener?.let { it.onAdExpired(adView) }
            }

            1 -> {
                adView.listener?.let { it.onAdAppeared(adView) }
            }

            2 -> {
                adView.listener?.onAdLoaded(adView)
            }

            3 -> {
                adView.listener?.onAdShown(adView)
            }

            4 -> {
                adView.listener?.onAdDisappeared(adView)
            }

            else -> {

                // Any step outside 0 to 4, negative ones included, reports finished.
                adView.listener?.let { it.onAdFinished(adView) }
            }
        }

    }
}
