/*
 * Pushes the consent state to BidMachine for one privacy regulation, deriving every flag from the
 * IBA adapter and IBA consent fields.
 */
package ads.bidmachine

import ads.model.LegislationData
import android.content.Context
import io.bidmachine.BidMachine
import privacy.PrivacyHandler
import privacy.PrivacyRegulation

object ConsentApplier : PrivacyHandler {

    override fun applyRegulation(
        regulation: PrivacyRegulation,
        context: Context,
        legislationData: LegislationData,
    ) {
        when (regulation) {
            PrivacyRegulation.GDPR -> {
                // Subject to GDPR unless the adapter is IBA and has IBA consent: isIbaAdapter true
                // with hasIbaConsent false gives true.
                BidMachine.setSubjectToGDPR(false == (legislationData.isIbaAdapter && legislationData.hasIbaConsent))
            }

            PrivacyRegulation.COPPA -> {
                BidMachine.setCoppa(false == (legislationData.isIbaAdapter && legislationData.hasIbaConsent))
            }

            else -> {
                // Any other regulation sets both COPPA and GDPR from the same value.
                BidMachine.setCoppa(false == (legislationData.isIbaAdapter && legislationData.hasIbaConsent))
                BidMachine.setSubjectToGDPR(false == (legislationData.isIbaAdapter && legislationData.hasIbaConsent))
            }
        }
    }
}
