/*
 * Applies the user's privacy state to the AppLovin and Inneractive SDKs according to the
 * regulation in force. CCPA sets do-not-sell to the inverse of isIbaAdapter, while GDPR and LGPD
 * set has-user-consent to isIbaAdapter. Under any regulation, a hasPassedPelneFen other than
 * PASSED marks the Inneractive audience as a child; other regulations also do this when
 * hasIbaConsent is false.
 */
package ads.privacy

import ads.model.LegislationData
import android.content.Context
import app.legislation.ValidationResult as ConsentStatus
import com.applovin.sdk.AppLovinPrivacySettings
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import privacy.PrivacyHandler
import privacy.PrivacyRegulation

object PrivacyConsentApplier : PrivacyHandler {

    override fun applyRegulation(
        regulation: PrivacyRegulation,
        context: Context,
        legislationData: LegislationData
    ) {
        // Any status other than PASSED counts as not passed.
        val hasPassedPelneFen = legislationData.hasPassedPelneFen == ConsentStatus.PASSED
        val hasAdsConsent = legislationData.isIbaAdapter

        when (regulation) {
            PrivacyRegulation.CCPA -> {
                // For example, with isIbaAdapter false, do-not-sell is set to true.
                AppLovinPrivacySettings.setDoNotSell(hasAdsConsent.not(), context)

                if (hasPassedPelneFen.not()) {
                    InneractiveAdManager.currentAudienceIsAChild()
                }
            }
            PrivacyRegulation.GDPR, PrivacyRegulation.LGPD -> {
                AppLovinPrivacySettings.setHasUserConsent(hasAdsConsent, context)

                if (hasPassedPelneFen.not()) {
                    InneractiveAdManager.currentAudienceIsAChild()
                }
            }
            else -> {
                // Without an AppLovin setting for these regulations, either a failed PelneFen
                // check or a missing IBA consent is enough to flag a child audience.
                if (hasPassedPelneFen.not() || legislationData.hasIbaConsent.not()) {
                    InneractiveAdManager.currentAudienceIsAChild()
                }
            }
        }
    }
}
