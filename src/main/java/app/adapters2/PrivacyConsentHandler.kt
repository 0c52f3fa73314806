/*
 * Applies the user's consent state to the AppLovin and InneractiveAdManager SDKs, choosing the
 * calls by the ordinal of the consent type.
 */
package app.adapters2

import app.legislation.ConsentType
import app.legislation.Loader
import app.legislation.ValidationResult
import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import privacy.AdData

object PrivacyConsentHandler:Loader {
    override fun load(consentType: ConsentType, context: Context, data: AdData) {
        // isChild is true only when validation returned PASSED.
        val isChild = data.validationResult == ValidationResult.PASSED
        // Consent types are matched by their declaration position.
        when (consentType.ordinal) {
            1 -> {
                // Do-not-sell is the inverse of consent: hasConsent false leads to
                // setDoNotSell(true).
                AppLovinPrivacySettings.setDoNotSell(!data.hasConsent)
                if (!isChild) {
                    InneractiveAdManager.currentAudienceIsAChild()
                }
            }
            3, 4 -> {
                // Ordinals 3 and 4 share the same handling.
                AppLovinPrivacySettings.setHasUserConsent(data.hasConsent)
                if (!isChild) {
                    InneractiveAdManager.currentAudienceIsAChild()
                }
            }
            else -> {
                // For all other ordinals the child call is made unless isChild and childDirected
                // are both true.
                if (!isChild || !data.childDirected) {
                    InneractiveAdManager.currentAudienceIsAChild()
                }
            }
        }
    }
}
