/*
 * Pushes privacy flags into BidMachine from AdData; COPPA and GDPR each set their own flag, and
 * any other consent type sets both.
 */
package bidmachine

import app.legislation.ConsentType
import app.legislation.Loader
import ads.model.AdData
import android.content.Context
import io.bidmachine.BidMachine

internal object ConsentSettingsApplier : Loader {

    override fun load(consentApplierCallback: ConsentType, context: Context, data: AdData) {
        // Every flag gets the same value: false only when isIbaAdapter and hasIbaConsent are both
        // true, otherwise true.
        val gdprEnabled = data.isIbaAdapter
        val gdprGiven = data.hasIbaConsent
        when (consentApplierCallback) {
            ConsentType.COPPA -> BidMachine.setCoppa(!gdprEnabled || !gdprGiven)
            ConsentType.GDPR -> BidMachine.setSubjectToGDPR(!gdprEnabled || !gdprGiven)
            else -> {
                BidMachine.setCoppa(!gdprEnabled || !gdprGiven)
                BidMachine.setSubjectToGDPR(!gdprEnabled || !gdprGiven)
            }
        }
    }
}
