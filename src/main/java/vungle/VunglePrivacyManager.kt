/*
 * Translates the app's consent jurisdiction and ad data into Vungle's three global privacy flags:
 * COPPA, GDPR and CCPA. load builds a PrivacyState and returns at once when it equals the last one
 * applied, so repeated calls with the same inputs leave the SDK untouched. Every branch sets all
 * three flags before the state is recorded. applyRegulation maps a PrivacyRegulation onto a
 * ConsentType and reuses load, so both entry points share lastState.
 */
package vungle

import android.content.Context
import app.legislation.ConsentType
import app.legislation.Loader
import app.legislation.ValidationResult
import ads.model.AdData
import com.vungle.ads.VunglePrivacySettings
import privacy.PrivacyHandler
import privacy.PrivacyRegulation

/**
 * Vungle Privacy Manager implements GDPR, COPPA and US Privacy Regulations.
 **/
object VunglePrivacyManager : Loader, PrivacyHandler {

    /**
     * Null until the first load completes; the comparison depends on AdData's own equality.
     */
    private var lastState: PrivacyState? = null

    override fun load(jurisdiction: ConsentType, context: Context, data: AdData) {
        val currentState = PrivacyState(jurisdiction, data)
        if (lastState == currentState) return

        when (jurisdiction) {
            ConsentType.COPPA -> {
                // The COPPA flag is cleared only when both isIbaAdapter and hasIbaConsent are
                // true; with consent false it is set to true.
                if (data.isIbaAdapter && data.hasIbaConsent) {
                    VunglePrivacySettings.setCOPPAStatus(false)
                } else {
                    VunglePrivacySettings.setCOPPAStatus(true)
                }
                // The "1.0.0" string is passed unchanged with every GDPR status call.
                VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
                VunglePrivacySettings.setCCPAStatus(false)
            }

            ConsentType.GDPR -> {
                // Any hasPassedPelneFen other than PASSED, including a failed one, sets the COPPA
                // flag to true.
                VunglePrivacySettings.setCOPPAStatus(data.hasPassedPelneFen != ValidationResult.PASSED)
                // GDPR consent follows isIbaAdapter alone; hasIbaConsent is not consulted here.
                VunglePrivacySettings.setGDPRStatus(data.isIbaAdapter, "1.0.0")
                VunglePrivacySettings.setCCPAStatus(false)
            }

            ConsentType.CCPA -> {
                VunglePrivacySettings.setCOPPAStatus(data.hasPassedPelneFen != ValidationResult.PASSED)
                VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
                // Set true only when isIbaAdapter and hasIbaConsent both hold.
                VunglePrivacySettings.setCCPAStatus(data.isIbaAdapter && data.hasIbaConsent)
            }

            else -> {
                // Any other jurisdiction, LGPD included, gets the same flags as the COPPA branch.
                if (data.isIbaAdapter && data.hasIbaConsent) {
                    VunglePrivacySettings.setCOPPAStatus(false)
                } else {
                    VunglePrivacySettings.setCOPPAStatus(true)
                }
                VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
                VunglePrivacySettings.setCCPAStatus(false)
            }
        }

        // Recorded only after all three SDK calls return, so if one throws, the next call with the
        // same inputs applies them again.
        lastState = currentState
    }

    /** The adapters hand this object on as Vungle's consent applier: each law is applied as its jurisdiction. */
    override fun applyRegulation(regulation: PrivacyRegulation, context: Context, data: AdData) =
        load(
            when (regulation) {
                // Exhaustive over PrivacyRegulation, so a new regulation value will not compile
                // until it is mapped.
                PrivacyRegulation.GDPR, PrivacyRegulation.GDPR_LIKE -> ConsentType.GDPR
                PrivacyRegulation.CCPA, PrivacyRegulation.CCPA_MOLOCO, PrivacyRegulation.CCPA_HYPRMX -> ConsentType.CCPA
                PrivacyRegulation.LGPD -> ConsentType.LGPD
                PrivacyRegulation.COPPA -> ConsentType.COPPA
            },
            context,
            data,
        )
}
