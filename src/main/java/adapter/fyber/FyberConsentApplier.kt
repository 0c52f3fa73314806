/*
 * Applies consent data to the Fyber SDK for one regulation: GDPR and LGPD receive the consent flag
 * directly, while any other regulation gets a US privacy string and, without consent, a COPPA
 * flag.
 */
package adapter.fyber

import privacy.PrivacyHandler
import privacy.PrivacyRegulation
import ads.model.LegislationData
import android.content.Context
import app.legislation.ValidationResult as ConsentStatus
import com.fyber.inneractive.sdk.external.InneractiveAdManager

internal object FyberConsentApplier: PrivacyHandler {

    override fun applyRegulation(regulation: PrivacyRegulation, context: Context, data: LegislationData) {
        val consent = data.isIbaAdapter
        // A child audience is flagged only when consent is absent and the validation result is
        // FAILED, whatever the regulation.
        if (consent.not() && data.hasPassedPelneFen == ConsentStatus.FAILED) {
            InneractiveAdManager.currentAudienceIsAChild()
        }
        when (regulation) {
            PrivacyRegulation.GDPR -> InneractiveAdManager.setGdprConsent(consent)
            PrivacyRegulation.LGPD -> InneractiveAdManager.setLgpdConsent(consent)
            else -> {
                if (consent.not()) {
                    InneractiveAdManager.currentAudienceAppliesToCoppa()
                }
                InneractiveAdManager.setUSPrivacyString(if (consent) "1YNN" else "1YYN")
            }
        }
    }
}
