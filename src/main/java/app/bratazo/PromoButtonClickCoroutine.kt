/*
 * On a promo button click, passes the button's impression trackers to
 * installHandler.loadPromotions.
 */
package app.bratazo

import com.ixtenix.felis.core.rtb.dto.RtbPromoCreative

internal suspend fun LanviTecManager.handlePromoButtonClick(promoButton: RtbPromoCreative.PromoButton) {
    installHandler.loadPromotions(promoButton.impressionTrackers)
}
