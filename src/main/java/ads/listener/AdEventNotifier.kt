package ads.listener

/**
 * The step picks the callback: 0 is expired, 1 appeared, 2 loaded, 3 shown, 4 disappeared, and any
 * other value finished.
 */
class AdEventNotifier(private val owner: AdView2, private val step: Int) : Runnable {

    override fun run() {
        val adView = owner

        when (step) {
            0 -> {

                // With no listener set, the event is dropped.
                adView.listener?.let { it.onAdExpired(adView) }
            }

            1 -> {
                adView.listener?.let { it.onAdAppeared(adView) }
            }

            2 -> {
                val adView2 = adView

                adView2.listener?.onAdLoaded(adView2)
            }

            3 -> {
                val adView3 = adView

                adView3.listener?.onAdShown(adView3)
            }

            4 -> {
                val adView4 = adView

                adView4.listener?.onAdDisappeared(adView4)
            }

            else -> {

                adView.listener?.let { it.onAdFinished(adView) }
            }
        }

    }
}
