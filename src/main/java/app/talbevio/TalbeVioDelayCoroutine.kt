/*
 * Waits one second, then opens TalbeVio through the legacy manager; cancelling during the delay
 * skips the open.
 */
package app.talbevio

import app.promo.news.PromoNewsController as TalbeVioPresenter
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

internal suspend fun TalbeVioPresenter.delayAndOpenTalbeVio() {
    delay(1.seconds)
    legacyPromoNewsManager.openTalbeVio()
}
