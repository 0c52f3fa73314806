/*
 * Opens the promo button's store link through LanviTecInstaller, and reports the button's click
 * trackers through installHandler.loadPromotions only when the store or inline install opened.
 */
package app.bratazo

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.rtb.dto.RtbPromoCreative
import app.privatra.LanviTecInstaller
import app.privatra.InstallResult

internal suspend fun installPromo(
    activity: FragmentActivity,
    promoButton: RtbPromoCreative.PromoButton,
    promoManager: LanviTecManager,
    promoAdUnit: PromoAdUnit,
) {
    val result = LanviTecInstaller.openAppInAppStore(
        activity = activity,
        storeUrl = promoButton.actionUrl,
        storeConfig = promoManager.storeConfig,
        onPromotionFailed = promoAdUnit.onPromotionFailed
    )
    // Any other result reports no click trackers.
    if (result == InstallResult.INLINE_INSTALL_OPENED || result == InstallResult.STORE_OPENED) {
        promoManager.installHandler.loadPromotions(promoButton.clickTrackers)
    }
}
