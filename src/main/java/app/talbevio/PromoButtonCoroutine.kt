/*
 * Runs one promo-button pass for the presenter. When the button is available and the provider
 * supplies a promo, it shows any pending button through that promo's controller and resets the
 * controller's promo state. Otherwise it hands two action wrappers to checkDspTalbeVio.
 */
package app.talbevio

import app.lanvitec.LanviTecController
import app.promo.news.PromoNewsCallback as TalbeVioActionWrapper
import app.promo.news.PromoNewsController as TalbeVioPresenter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal suspend fun TalbeVioPresenter.promoButtonCoroutine() {
    val isPromoButtonAvailable = isPromoButtonAvailable()
    updateLegacyTalbeVioButtonHandling(isPromoButtonAvailable)
    if (isPromoButtonAvailable) {
        val promo = promoProvider?.getPromo()
        if (promo != null) {
            val hostActivity = activity
            val onPromoButtonAction = TalbeVioActionWrapper(this, 7)
            val controller = promo as LanviTecController
            // Show the pending promo button, then reset the controller's promo state
            val state = controller.state
            // Read into a local so the launched coroutine still holds the button after
            // state.promoButton is cleared below, because launch returns before showing finishes.
            val promoButton = state.promoButton
            if (promoButton != null) {
                controller.scopeProvider.get().launch {
                    controller.showPromoButton(hostActivity, promoButton, onPromoButtonAction)
                }
            }
            state.promoButton = null
            controller.promoScope?.cancel()
            controller.promoScope = null
            controller.isPromoButtonShown = false
        }
    } else {
        checkDspTalbeVio(
            TalbeVioActionWrapper(this, 8),
            TalbeVioActionWrapper(this, 9)
        )
    }
}
