/*
 * Turns a privacy regulation and its legislation data into one MolocoPrivacy settings object and
 * applies it, filling one of the three positions and leaving the others null.
 */
package ads.moloco

import android.content.Context
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import ads.model.LegislationData
import privacy.PrivacyHandler
import privacy.PrivacyRegulation

/**
 * Applies privacy regulation settings to the Moloco SDK.
 */
object PrivacyUpdater : PrivacyHandler {

  override fun applyRegulation(
    privacyRegulation: PrivacyRegulation,
    context: Context,
    data: LegislationData
  ) {
    // GDPR and CCPA_MOLOCO put hasIbaConsent first. CCPA_HYPRMX puts the negated isIbaAdapter
    // third, and every other regulation puts it second.
    val settings = when (privacyRegulation) {
      PrivacyRegulation.GDPR, PrivacyRegulation.CCPA_MOLOCO -> MolocoPrivacy.PrivacySettings(
        data.hasIbaConsent, null, null
      )
      PrivacyRegulation.CCPA_HYPRMX -> MolocoPrivacy.PrivacySettings(
        null, null, !data.isIbaAdapter
      )
      else -> MolocoPrivacy.PrivacySettings(
        null, !data.isIbaAdapter, null
      )
    }
    MolocoPrivacy.setPrivacy(settings)
  }
}
