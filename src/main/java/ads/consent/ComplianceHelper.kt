package ads.consent

import app.ads.callback.ConsentManager
import app.legislation.ConsentType
import app.legislation.Gender
import app.legislation.LegislationUserData
import app.legislation.ValidationResult
import com.ixtenix.compliance.api.data.ComplianceCheckResult
import com.ixtenix.compliance.api.data.VendorSubjectData
import java.util.Locale
import network.retry.ConsentState
import privacy.PrivacyRegulation

/**
 * Maps the consent manager's state onto the legislation types that ad networks receive.
 */
class ComplianceHelper(
  val compliance: ConsentManager,
) : ConsentState {

  override fun getConsentStatus(): ValidationResult {
    // A null from hasConsent means undecided, so it is reported as UNKNOWN rather than
    // FAILED.
    return when (compliance.getComplianceState().hasConsent()) {
      null -> ValidationResult.UNKNOWN
      true -> ValidationResult.PASSED
      false -> ValidationResult.FAILED
    }
  }

  override fun getJurisdictionZone(): ConsentType {
    // A zone name with no matching ConsentType constant makes valueOf throw, which falls back to
    // NONE.
    return runCatching {
      ConsentType.valueOf(compliance.getComplianceState().getDefaultKey())
    }.getOrDefault(
      ConsentType.NONE
    )
  }

  // Zones without a privacy law of their own give null.
  override fun currentRegulation(): PrivacyRegulation? = when (getJurisdictionZone()) {
    ConsentType.GDPR -> PrivacyRegulation.GDPR
    ConsentType.LGPD -> PrivacyRegulation.LGPD
    ConsentType.CCPA, ConsentType.US_PRIVACY -> PrivacyRegulation.CCPA
    ConsentType.COPPA, ConsentType.SUBJECT_TO_COPPA -> PrivacyRegulation.COPPA
    else -> null
  }

  override fun getSubjectInfo(adNetwork: String): LegislationUserData {
    val compliance = compliance.getComplianceState();
    val vendor = compliance.getSubjectData(VendorSubjectData(adNetwork));
    // No gender value at all gives null; an unknown or empty one gives UNDEFINED.
    val gender = vendor?.gender?.let { genderValue ->
      val letter = genderValue.takeIf { it.isNotEmpty() }
        ?.substring(0..0)
        ?.lowercase(Locale.ROOT)
      // Only the lowercased first letter is compared with each code: "Male" gives "m".
      Gender.entries.find { it.code == letter } ?: Gender.UNDEFINED
    }
    // -1 stands for a missing birth year or missing subject data.
    val birthYear = vendor?.birthYear ?: -1
    return LegislationUserData(birthYear, gender)
  }

  override fun buildComplianceResult(adNetwork: String): NetworkComplianceResult {
    // "Elvelin" is looked up as "AdMob" for both the check and the remote configuration.
    val adSource = if (adNetwork == "Elvelin") "AdMob" else adNetwork
    val checkConsentStatus = compliance.getConfig()
    val checkedGdpr = checkConsentStatus.checkCompliance(adSource)
    val remoteConfigurationObject = checkConsentStatus.getRemoteConfiguration(adSource)
    // In zone NONE the reason is always "no-regulation-configuration", even when the check passed.
    val jurisdictionType = getJurisdictionZone()
    // Zone-dependent reasons are picked by the zone itself.
    val controlReason =
      if (jurisdictionType == ConsentType.NONE) "no-regulation-configuration" else when (checkedGdpr.failReason) {
        null -> null
        ComplianceCheckResult.FailReason.APP_PROTECTED_MODE_ACTIVE -> "app-protected-mode"
        ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE -> "remote-protected-mode"
        ComplianceCheckResult.FailReason.APP_CONSENT_NOT_GIVEN -> when (jurisdictionType) {
          ConsentType.CCPA -> "no-ccpa-consent"
          ConsentType.LGPD, ConsentType.US_PRIVACY -> "iba-opt-out-settings"
          else -> "other"
        }
        ComplianceCheckResult.FailReason.SYSTEM_CONSENT_NOT_GIVEN -> "iba-opt-out-phone"
        ComplianceCheckResult.FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED -> "age-gate-failed"
        ComplianceCheckResult.FailReason.VENDOR_CONSENT_NOT_GIVEN -> when (jurisdictionType) {
          ConsentType.GDPR -> "no-gdpr-consent"
          ConsentType.LGPD -> "no-lgpd-consent"
          else -> "other"
        }
        ComplianceCheckResult.FailReason.VENDOR_AGE_LIMIT_NOT_PASSED -> "vendor-age-gate-failed"
      }
    // The result carries the check's value, its reason and the remote configuration status.
    return NetworkComplianceResult().apply {
      registered = checkedGdpr.value
      reason = controlReason
      items = remoteConfigurationObject.status
    }
  }
}
