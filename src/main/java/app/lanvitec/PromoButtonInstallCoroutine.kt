/*
 * Opens a promo button's target URL through the install handler, then decides when to call
 * onFinished from the result and reports click tracking for some results.
 */
package app.lanvitec

import androidx.fragment.app.FragmentActivity
import app.privatra.InstallResult
import com.ixtenix.felis.core.rtb.dto.RtbPromoCreative
import lanvitec.LanviTecInstallHandler

private suspend fun promoButtonInstallCoroutine(
    activity: FragmentActivity,
    promoButton: RtbPromoCreative.PromoButton,
    controller: LanviTecController,
    onFinished: App
) {
    val result = LanviTecInstallHandler.open(
        activity,
        null,
        promoButton.targetUrl,
        controller.tracker,
        QueryPlannerResult(onFinished, 1)
    )

    // Results are handled by their position in InstallResult.
    when (result.ordinal) {
        0 -> onFinished.invoke()
        1 -> Unit
        // Ordinal 2 defers onFinished until the activity resumes after a pause; ordinals 0 and 3
        // call it now, and 1 never calls it here.
        2 -> controller.notifyOnActivityReturn(activity, onFinished)
        3 -> onFinished.invoke()
    }

    if (result == InstallResult.INLINE_INSTALL_OPENED ||
        result == InstallResult.STORE_OPENED
    ) {
        controller.promoDelegate.checkUnits(promoButton.clickTracking)
    }
}
