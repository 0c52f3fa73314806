/*
 * Passes the app's consent and user data to the Inneractive SDK before ads load. Gender goes in
 * only for a consenting user with user info. Missing consent can also set child and COPPA audience
 * flags. The consent type then chooses a GDPR flag, an LGPD flag or a US privacy string.
 */
package fyber

import android.content.Context
import app.ads.AdData
import app.legislation.ConsentType
import app.legislation.Loader
import app.legislation.UserGender
import app.legislation.ValidationResult
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveUserConfig

object InneractiveConsentApplier : Loader {
    @Suppress("SpellCheckingInspection")
    override fun load(consentType: ConsentType, context: Context, data: AdData) {
        // User info is used only when the data has it and consent was given; otherwise it is null
        // and no user params are set.
        val userInfo = data.takeIf { it.hasUserInfo && it.consent }?.userInfo

        // Only Male and Female map to an SDK gender; any other value leaves the SDK's user params
        // untouched.
        userInfo?.gender?.let { gender ->
            when (gender) {
                UserGender.Male -> InneractiveUserConfig.Gender.MALE
                UserGender.Female -> InneractiveUserConfig.Gender.FEMALE
                else -> null
            }?.let { fyberGender ->
                InneractiveUserConfig().apply {
                    setGender(fyberGender)
                }
            }?.also {
                InneractiveAdManager.setUserParams(it)
            }
        }

        // A child audience is declared only when consent is missing and validation failed; missing
        // consent with any other validation result sets nothing here.
        if (!data.consent) {
            if (data.validation == ValidationResult.FAILED) {
                InneractiveAdManager.currentAudienceIsAChild()
            }
        }

        // GDPR and LGPD get the raw consent flag. Every other consent type takes the US path,
        // where a refusal also marks the audience as COPPA.
        when (consentType) {
            ConsentType.GDPR -> {
                InneractiveAdManager.setGdprConsent(data.consent)
            }
            ConsentType.LGPD -> {
                InneractiveAdManager.setLgpdConsent(data.consent)
            }
            else -> {
                if (!data.consent) {
                    InneractiveAdManager.currentAudienceAppliesToCoppa()
                }
                // The two strings differ only in the opt-out-of-sale character, which is Y when
                // consent is missing.
                InneractiveAdManager.setUSPrivacyString(if (data.consent) "1YNN" else "1YYN")
            }
        }
    }
}
