/*
 * Writes the IBA consent flag to Amazon's shared preferences, opting out when consent is missing
 * and then clearing the stored IDFA and advertising ID; runCatching swallows any exception.
 */
package app.ads8

import android.content.Context
import ads.model.LegislationData
import privacy.PrivacyHandler
import privacy.PrivacyRegulation
import com.amazon.device.ads.DtbSharedPreferences

object AmazonConsentHandler : PrivacyHandler {
  override fun applyRegulation(regulation: PrivacyRegulation, appContext: Context, legislationData: LegislationData) {
    runCatching {
      val consentGranted = legislationData.hasIbaConsent
      DtbSharedPreferences.getInstance().apply {
        saveOptOut(!consentGranted)
        if (!consentGranted) {
          saveIdfa(null)
          removeAdid()
        }
      }
    }
  }
}
