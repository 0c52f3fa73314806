/*
 * Maps a consent type and the user's ad data onto Unity Ads' three privacy flags: opt-out, consent
 * and non-behavioral.
 */
package app.ads.mediation

import android.content.Context
import com.unity3d.ads.UnityAds
import ads.model.AdData
import app.legislation.ConsentType
import app.legislation.Loader
import app.legislation.ValidationResult

internal object UnityConsentHandler : Loader {

    override fun load(
        key: ConsentType,
        context: Context,
        data: AdData
    ): Unit = when (key) {
        // Under US privacy only opt-out follows hasIbaConsent and consent stays false;
        // non-behavioral is set unless hasPassedPelneFen is exactly PASSED.
        ConsentType.US_PRIVACY -> {
            UnityAds.setUserOptOut(!data.hasIbaConsent)
            UnityAds.setUserConsent(false)
            UnityAds.setNonBehavioral(data.hasPassedPelneFen != ValidationResult.PASSED)
        }
        // Under GDPR, consent carries hasIbaConsent instead and opt-out stays false.
        ConsentType.GDPR -> {
            UnityAds.setUserOptOut(false)
            UnityAds.setUserConsent(data.hasIbaConsent)
            UnityAds.setNonBehavioral(data.hasPassedPelneFen != ValidationResult.PASSED)
        }
        else -> {
            // Other types tie non-behavioral to hasIbaConsent rather than hasPassedPelneFen.
            UnityAds.setUserOptOut(false)
            UnityAds.setUserConsent(false)
            UnityAds.setNonBehavioral(!data.hasIbaConsent)
        }
    }
}
