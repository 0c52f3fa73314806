/*
 * Decides whether consent-sensitive features may run by combining a stored compliance mode,
 * per-check remote-protection flags from the persisted config, a stored age result and the system
 * advertising-ID opt-out. Most policy methods call createResultForCheck, which applies its gates
 * in a fixed order and returns the first failing reason, or an allowed result if none fails. Age
 * state comes from shared preferences: a saved birth year is used only when the persisted config
 * lists an AGE evaluator for that check; otherwise a stored boolean flag is used; otherwise there
 * is no answer. isSystemOptedOut can block the calling thread when no advertising info is cached.
 */
package app.compliance

import app.advertising.AdvertisingIdInfoManager
import app.compliance4.PersistenceDataController
import app.consent.CheckDetails
import app.consent.CheckReason.*
import app.consent.CheckResult
import app.evaluator.EvaluatorFactory
import app.policy.ConsentPolicy
import app.ui.logging.Logger2
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks.*
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.data.internal.persistence.model.Evaluators.AGE
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import kotlinx.coroutines.runBlocking

abstract class ComplianceChecker(
  val advertisingIdInfoManager: AdvertisingIdInfoManager,
  val persistenceDataController: PersistenceDataController,
  val sharedPreferencesData: SharedPreferencesDataProvider,
  val factory: EvaluatorFactory,
) : ConsentPolicy {

  override fun checkAlwaysAllowed(): CheckResult {
    return CheckResult(allowed = true)
  }

  override fun checkAdvertisingIdSharing(): CheckResult {
    return createResultForCheck(ADVERTISING_ID_SHARING_ALLOWED, checkSystemConsent = true)
  }

  override fun checkExternalAppRedirection(sourceVendorId: String): CheckResult {
    return createResultForCheck(EXTERNAL_APP_REDIRECTION)
  }

  /**
   * In-app purchases consult only the remote-protection flag, so app protected mode and the age
   * gate do not apply here.
   */
  override fun checkInAppPurchases(): CheckResult {
    return if (isRemoteBlocked(IN_APP_PURCHASES)) {
      Logger2.log("remote protected mode active for IN_APP_PURCHASES")
      CheckResult(allowed = false, reason = REMOTE_PROTECTED_MODE_ACTIVE)
    } else {
      CheckResult(allowed = true)
    }
  }

  override fun checkInternalUserDataSharing(): CheckResult {
    return createResultForCheck(INTERNAL_USER_DATA_SHARING)
  }

  override fun checkThirdPartyUserAccount(): CheckResult {
    return createResultForCheck(THIRD_PARTY_USER_ACCOUNT)
  }

  override fun checkVendor(sourceVendorId: String?): CheckResult {
    return checkVendorCompliance(sourceVendorId)
  }

  /**
   * The map holds one entry, the opt-out state as "true" or "false"; building it can block, as
   * isSystemOptedOut does.
   */
  override fun details(sourceVendorId: String?): CheckDetails {
    val detailsMap = mutableMapOf<String, String>()
    val systemOptOut = isSystemOptedOut()
    detailsMap[SYSTEM_OPT_OUT] = systemOptOut.toString()
    return CheckDetails(detailsMap)
  }

  /**
   * Returns a three-state answer. For example, a stored birth year of NO_BIRTH_YEAR skips the
   * evaluator; if the age-limit key is also absent, the result is null, meaning unknown.
   */
  fun evaluateCheck(complianceCheck: ComplianceChecks): Boolean? {
    val birthYear = sharedPreferencesData.preferences("O7Compliance_BirthYear").getInt("O7Compliance_BirthYear", NO_BIRTH_YEAR)
    return if (birthYear != NO_BIRTH_YEAR && hasEvaluator(complianceCheck, AGE)) {
      val evaluator = factory.provideEvaluator(AGE, sharedPreferencesData)
      evaluator.evaluate()
    } else if (sharedPreferencesData.preferences("O7Compliance_AgeLimitPassed").contains("O7Compliance_AgeLimitPassed")) {
      sharedPreferencesData.getBoolean("O7Compliance_AgeLimitPassed", false)
    } else {
      null
    }
  }

  /**
   * Gates run in this order: app protected mode, remote block, age, system opt-out, then the
   * caller-supplied consent and vendor flags, which are taken as given rather than evaluated. A
   * null age result passes. For example, a check that fails age while the system is opted out
   * reports the age reason, because the age gate comes first.
   */
  open fun createResultForCheck(
    complianceCheck: ComplianceChecks,
    checkSystemConsent: Boolean = false,
    checkAgeLimit: Boolean = true,
    checkVendorAgeLimit: Boolean = true,
    checkConsent: Boolean = true,
    checkVendorConsent: Boolean = true,
  ): CheckResult {
    Logger2.log("creating check result for $complianceCheck")

    if (sharedPreferencesData.getComplianceMode() == ComplianceMode.PROTECTED) {
      Logger2.log("app protected mode active")
      return CheckResult(allowed = false, reason = APP_PROTECTED_MODE_ACTIVE)
    }

    if (isRemoteBlocked(complianceCheck)) {
      Logger2.log("remote protected mode active for $complianceCheck")
      return CheckResult(allowed = false, reason = REMOTE_PROTECTED_MODE_ACTIVE)
    }

    if (checkAgeLimit) {
      val ageLimitPassed = evaluateCheck(complianceCheck)
      if (ageLimitPassed == false) {
        Logger2.log("local age limit not passed for $complianceCheck")
        return CheckResult(
          allowed = false,
          reason = COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED,
        )
      }
    }

    if (checkSystemConsent && isSystemOptedOut()) {
      Logger2.log("system consent not given")
      return CheckResult(allowed = false, reason = SYSTEM_CONSENT_NOT_GIVEN)
    }

    if (!checkConsent) {
      Logger2.log("app consent not given")
      return CheckResult(allowed = false, reason = APP_CONSENT_NOT_GIVEN)
    }

    if (!checkVendorAgeLimit) {
      Logger2.log("vendor age limit not passed")
      return CheckResult(allowed = false, reason = VENDOR_AGE_LIMIT_NOT_PASSED)
    }

    if (!checkVendorConsent) {
      Logger2.log("vendor consent not given")
      return CheckResult(allowed = false, reason = VENDOR_CONSENT_NOT_GIVEN)
    }

    Logger2.log("$complianceCheck allowed")
    return CheckResult(allowed = true)
  }

  /**
   * Reads the persisted data on each call and returns the first entry for the check; it returns
   * null when the checks list is absent or has no match, and it ignores later duplicates.
   */
  fun findCheck(check: ComplianceChecks): ComplianceCheck? {
    val persistenceData = persistenceDataController.persistenceData()
    return persistenceData.config.checks?.firstOrNull {
      it.check == check
    }
  }

  /**
   * Returns null when the check is not configured or has no evaluator info.
   */
  fun findEvaluator(complianceCheck: ComplianceChecks, evaluator: Evaluators): EvaluatorInfo? {
    val check = findCheck(complianceCheck)
    val evaluators = check?.evaluatorInfo
    return evaluators?.firstOrNull {
      it.evaluator == evaluator
    }
  }

  fun hasEvaluator(check: ComplianceChecks, evaluator: Evaluators): Boolean {
    return findEvaluator(check, evaluator) != null
  }

  /**
   * True when the stored result is false, or when it is true and a nonzero update time is stored.
   * For example, true with time 0 gives false, and an unknown result gives false.
   */
  fun hasAgeLimitSaved(): Boolean {
    val isDataUpdateRequired =
      sharedPreferencesData.preferences(
        "O7Compliance_DataUpdateTimeSPKey",
      ).getLong("O7Compliance_DataUpdateTimeSPKey", 0L) != 0L
    val ageLimitPassed = evaluateCheck(AGE_LIMIT_PASSED)
    return ageLimitPassed != null && (ageLimitPassed == false || (ageLimitPassed && isDataUpdateRequired))
  }

  /**
   * Unlike createResultForCheck, an unknown (null) age result counts as not passed, the age gate
   * runs before the remote block, and app protected mode is not consulted.
   */
  fun checkAgeLimit(): CheckResult {
    val check = AGE_LIMIT_PASSED
    if (evaluateCheck(check) != true) {
      Logger2.log("local age limit not passed for $check")
      return CheckResult(
        allowed = false,
        reason = COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED,
      )
    }
    if (isRemoteBlocked(check)) {
      Logger2.log("remote protected mode active for $check")
      return CheckResult(allowed = false, reason = REMOTE_PROTECTED_MODE_ACTIVE)
    }
    return CheckResult(allowed = true)
  }

  /**
   * A check absent from the config is never treated as remotely blocked.
   */
  fun isRemoteBlocked(check: ComplianceChecks): Boolean {
    val complianceCheck = findCheck(check)
    complianceCheck?.let {
      return it.remoteProtected
    }
    return false
  }

  /**
   * A cached value wins. Otherwise getInfo runs inside runBlocking, which blocks the caller, and a
   * thrown exception or null info is treated as opted out.
   */
  fun isSystemOptedOut(): Boolean {
    val cachedInfo = advertisingIdInfoManager.cachedInfo
    cachedInfo?.let {
      return it.optedOut
    }

    return runCatching {
      runBlocking {
        advertisingIdInfoManager.getInfo()?.optedOut
      }
    }.getOrNull()
      ?: true
  }

  companion object {
    // Stored birth year value meaning no birth year has been saved
    private const val NO_BIRTH_YEAR = -3
    /**
     * Key under which details reports the opt-out state.
     */
    private const val SYSTEM_OPT_OUT = "isSystemOptOut"
  }
}
