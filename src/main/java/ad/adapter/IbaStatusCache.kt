/*
 * Keeps one IBA status per ad network name in a process-wide map, and builds Consent values from
 * the legislation service. updateStatus writes a status only while the entry is absent or
 * IBA_NOT_SET, so the first resolved value for a network stays. getStatus reads that value back
 * and returns null for a network that was never updated.
 */
package ad.adapter

import adapters.IbaStatus
import compliance.ComplianceStatus
import consent.Consent
import network.retry.ConsentState
import ads.consent.ComplianceApi
import ads.AppServices
import java.util.HashMap

object IbaStatusCache {
    val statuses = HashMap<String, IbaStatus>()

    fun getStatus(adNetwork: String) = statuses[adNetwork]

    fun buildConsentInfo(
        adNetwork: String,
        adRestrictions: Boolean,
        legislationService: ComplianceApi
    ): Consent {
        // The cast throws ClassCastException if the service is not a ConsentState, and evaluate()
        // is called once for each of the first two values.
        legislationService as ConsentState
        return Consent(
            adRestrictions,
            legislationService.evaluate(),
            legislationService.evaluate() != ComplianceStatus.PASSED,
            adRestrictions && legislationService.getNetworkConsent(adNetwork).ibaAllowed
        )
    }

    fun updateStatus(adNetwork: String, adRestrictions: Boolean, appServices: AppServices) {
        if (!statuses.containsKey(adNetwork)) {
            statuses[adNetwork] = IbaStatus.IBA_NOT_SET
        }

        // The status is only resolved once per network
        if (statuses[adNetwork] != IbaStatus.IBA_NOT_SET) {
            return
        }

        // Both checks must hold for IBA_SET_TO_TRUE, so ibaAllowed true with adRestrictions false
        // gives IBA_SET_TO_FALSE.
        statuses[adNetwork] =
            if ((appServices.legislationService as ConsentState).getNetworkConsent(adNetwork).ibaAllowed && adRestrictions) {
                IbaStatus.IBA_SET_TO_TRUE
            } else {
                IbaStatus.IBA_SET_TO_FALSE
            }
    }
}
