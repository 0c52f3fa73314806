package admob.adapter

import ads.AppServices
import ads.payload.GooglePayloadData
import android.content.SharedPreferences
import android.os.Bundle
import app.ads.suspend.AdContentRating
import app.ads.suspend.ChildDirectedTreatmentTag
import app.ads.suspend.UnderAgeOfConsentTag
import com.google.android.libraries.ads.mobile.sdk.common.a_2
import network.retry.ConsentState
import privacy.PrivacyRegulation

/**
 * The consent tags and content rating of the Google request configuration, shared by the AdMob and
 * Adx request builders; [network] names the ad network whose subject data is read.
 */
object RequestConfigurationUtils {
    /** Clears the tags and the rating, so that consent and rating are set afresh for each request. */
    fun resetRequestConfiguration(builder: a_2) {
        builder.c(ChildDirectedTreatmentTag.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
        builder.e(UnderAgeOfConsentTag.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED)
        builder.f = AdContentRating.UNSPECIFIED
    }

    fun applyConsentSettings(
        prefs: SharedPreferences,
        ibaConsent: Boolean,
        extras: Bundle,
        builder: a_2,
        appServices: AppServices,
        network: String,
    ) {
        // Without consent to interest-based ads, only non-personalized ads are asked for.
        if (!ibaConsent) extras.putString("npa", "1")
        // An IAB US privacy string such as "1YYN" with Y in third place opts out of the sale of
        // data, which restricts data processing.
        if (prefs.getString("IABUSPrivacy_String", null)?.getOrNull(2) == 'Y') extras.putInt("rdp", 1)
        val legislation = appServices.legislationService
        when ((legislation as? ConsentState)?.currentRegulation()) {
            PrivacyRegulation.COPPA -> builder.c(ChildDirectedTreatmentTag.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
            // Under GDPR a known age below 16 is under the age of consent.
            PrivacyRegulation.GDPR -> if ((legislation.getSubjectInfo(network).summary ?: 16) < 16) {
                builder.e(UnderAgeOfConsentTag.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
            }
            else -> {}
        }
    }

    /**
     * The rating whose age list holds the user's age (payload "cR", e.g. "T" to [13, 14, 15]),
     * else the payload's default rating; without either the rating stays unspecified.
     */
    fun applyMaxAdContentRating(builder: a_2, payload: GooglePayloadData?, appServices: AppServices, network: String) {
        payload ?: return
        val age = appServices.legislationService.getSubjectInfo(network).summary
        val rating = payload.contentRating?.entries
            ?.firstOrNull { entry -> age != null && entry.value.any { (it as? Number)?.toInt() == age } }?.key
        (rating?.toString() ?: payload.defaultContentRating)?.let { builder.f = it }
    }
}
