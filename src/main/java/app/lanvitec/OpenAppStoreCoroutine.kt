/*
 * Opens the store page for storeId, passing null as the second argument and the hub manager's
 * telemetry service as the last.
 */
package app.lanvitec

import androidx.fragment.app.FragmentActivity
import lanvitec.LanviTecInstallHandler

fun openAppStore(activity: FragmentActivity, storeId: String, parent: HubPromoManager) {
    LanviTecInstallHandler.openAppInAppStore(
        activity,
        null,
        storeId,
        parent.applicationTelemetryService
    )
}
