/*
 * Reports the promo button's impression trackers through the controller's promoDelegate.
 */
package app.lanvitec

import com.ixtenix.felis.core.rtb.dto.RtbPromoCreative

private suspend fun LanviTecController.promoButtonActionCoroutine(
    promoButton: RtbPromoCreative.PromoButton
) {
    promoDelegate.checkUnits(promoButton.impressionTrackers)
}
