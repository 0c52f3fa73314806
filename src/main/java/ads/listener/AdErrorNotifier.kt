/*
 * Reports an error to the owner's listener, if one is set: step 0 as a failure to show, any other
 * step as a failure to load.
 */
package ads.listener

import ads.model2.ErrorMessage

internal class AdErrorNotifier(
    private val owner: AdView2,
    private val error: ErrorMessage,
    private val step: Int
) : Runnable {

    override fun run() {
        val adView = owner

        if (step == 0) {

            adView.listener?.let { it.onAdFailToShow(adView,error) }

            return
        }

        adView.listener?.onAdFailToLoad(adView,error)
    }
}
