package helpers

import promo.PromoNewsController

/**
 * Posted by the news helper's opening logic. Kind 4, posted once a creative's link opened outside
 * the app, closes the news that was opened behind it.
 */
class NewsHelperTask(private val helper: PromoNewsController, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 4) helper.onBackPressed()
    }
}
