/*
 * Applies a privacy regulation to the InMobi SDK. For GDPR it builds a consent JSON object and
 * sends it to the SDK only if the SDK is already initialized. It always saves that object in
 * InMobiConsentStore and sets the age restriction from the child-directed flag. Every other
 * regulation sets the age restriction to the inverse of isIbaAdapter.
 */
package app.ads5

import ads.model.LegislationData
import android.content.Context
import com.inmobi.ads.exceptions.SdkNotInitializedException
import com.inmobi.sdk.InMobiSdk
import inmobiconsent.InMobiConsentStore
import org.json.JSONObject
import privacy.PrivacyHandler
import privacy.PrivacyRegulation

object InMobiConsentHandler : PrivacyHandler {
    override fun applyRegulation(
        standard: PrivacyRegulation,
        context: Context,
        data: LegislationData
    ) {
        when (standard) {
            PrivacyRegulation.GDPR -> {
                val jSONObject = JSONObject()
                // JSON errors are caught and ignored, so the object may be left partly filled.
                val result = runCatching {
                    jSONObject.put("gdpr", "1")
                    jSONObject.put(
                        InMobiSdk.IM_GDPR_CONSENT_AVAILABLE,
                        true
                    )
                }
                val exception: Throwable? = result.exceptionOrNull()
                if (exception != null) {
                    exception.message
                }
                // Before initialization the update is skipped, and only the stored copy remains.
                if (InMobiSdk.isSDKInitialized()) {
                    InMobiSdk.updateGDPRConsent(jSONObject)
                }
                InMobiConsentStore.consent = jSONObject
                val isChildDirected = data.isChildDirected
                try {
                    InMobiSdk.setIsAgeRestricted(isChildDirected)
                } catch (e: SdkNotInitializedException) {
                    e.message
                }
            }

            PrivacyRegulation.CCPA -> {
                val isIbaAdapter = data.isIbaAdapter
                try {
                    InMobiSdk.setIsAgeRestricted(!isIbaAdapter)
                } catch (e: SdkNotInitializedException) {
                    e.message
                }
            }

            else -> try {
                InMobiSdk.setIsAgeRestricted(!data.isIbaAdapter)
            } catch (e: SdkNotInitializedException) {
                e.message
            }
        }
    }
}
