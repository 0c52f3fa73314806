/*
 * Decides whether compliance-sensitive features may run and returns a ComplianceResult that either
 * allows them or denies them with a reason. Most public checks go through createResultForCheck,
 * which tests conditions in a fixed order: app-wide protected mode from shared preferences, the
 * per-check remoteProtected flag in persisted config, the local age result, the system ad-tracking
 * opt-out, then consent and vendor flags supplied by the caller. The age result comes from an AGE
 * evaluator when evaluator data and a matching config entry exist, and otherwise from a stored
 * boolean preference. Config is reread from persistence on every lookup.
 */
package app.compliance.checks

import app.advertising.AdvertisingIdManager
import app.support.Logger2
import provider.ComplianceCheckProvider
import consentapi.VendorInfo as ComplianceDetails
import coremodel.ComplianceResult
import coremodel.FailReason as ProtectedModeReason
import evaluator.EvaluatorFactory
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks.ADVERTISING_ID_SHARING_ALLOWED
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks.AGE_LIMIT_PASSED
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks.EXTERNAL_APP_REDIRECTION
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks.IN_APP_PURCHASES
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks.INTERNAL_USER_DATA_SHARING
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks.THIRD_PARTY_USER_ACCOUNT
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController
import kotlinx.coroutines.runBlocking

/**
 * Subclasses supply the remaining provider members, including checkVendorSource, which checkVendor
 * delegates to.
 */
internal abstract class ComplianceChecker(
    val advertisingIdInfoManager: AdvertisingIdManager,
    val persistenceDataController: PersistenceDataController,
    val sharedPreferencesData: SharedPreferencesDataProvider,
    val factory: EvaluatorFactory
) : ComplianceCheckProvider {

    open fun createResultForCheck(
        complianceCheck: ComplianceChecks,
        checkSystemConsent: Boolean = false,
        checkLocalAgeLimit: Boolean = true,
        vendorAgeLimitPassed: Boolean = true,
        appConsentGiven: Boolean = true,
        vendorConsentGiven: Boolean = true
    ): ComplianceResult {
        Logger2.log("creating check result for $complianceCheck")

        // The first matching branch wins and only its reason is reported, so app protected mode
        // hides every later failure, such as missing app consent.
        return if (sharedPreferencesData.getComplianceMode() == ComplianceMode.PROTECTED) {
            Logger2.log("app protected mode active")
            ComplianceResult(false, ProtectedModeReason.APP_PROTECTED_MODE_ACTIVE)
        } else if (isRemoteProtected(complianceCheck)) {
            Logger2.log("remote protected mode active for $complianceCheck")
            ComplianceResult(false, ProtectedModeReason.REMOTE_PROTECTED_MODE_ACTIVE)
        } else if (checkLocalAgeLimit && getCheckValue(complianceCheck) == false) {
            Logger2.log("local age limit not passed for $complianceCheck")
            ComplianceResult(false, ProtectedModeReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED)
        } else if (checkSystemConsent && isSystemOptOut()) {
            Logger2.log("system consent not given")
            ComplianceResult(false, ProtectedModeReason.SYSTEM_CONSENT_NOT_GIVEN)
        } else if (!appConsentGiven) {
            Logger2.log("app consent not given")
            ComplianceResult(false, ProtectedModeReason.APP_CONSENT_NOT_GIVEN)
        } else if (!vendorAgeLimitPassed) {
            Logger2.log("vendor age limit not passed")
            ComplianceResult(false, ProtectedModeReason.VENDOR_AGE_LIMIT_NOT_PASSED)
        } else if (!vendorConsentGiven) {
            Logger2.log("vendor consent not given")
            ComplianceResult(false, ProtectedModeReason.VENDOR_CONSENT_NOT_GIVEN)
        } else {
            Logger2.log("$complianceCheck allowed")
            ComplianceResult(true)
        }
    }

    override fun checkAdvertisingIdSharing(): ComplianceResult =
        createResultForCheck(ADVERTISING_ID_SHARING_ALLOWED, checkSystemConsent = true)

    /**
     * Only the remote flag is consulted, so app protected mode and the age result never block
     * in-app purchases.
     */
    override fun checkInAppPurchases(): ComplianceResult =
        if (isRemoteProtected(IN_APP_PURCHASES)) {
            Logger2.log("remote protected mode active for IN_APP_PURCHASES")
            ComplianceResult(false, ProtectedModeReason.REMOTE_PROTECTED_MODE_ACTIVE)
        } else {
            ComplianceResult(true)
        }

    override fun checkInternalUserData(): ComplianceResult =
        createResultForCheck(INTERNAL_USER_DATA_SHARING)

    override fun checkUserAccount(account: String?) =
        if (account == ACCOUNT_TYPE_GAMECENTER) {
            ComplianceResult(true)
        } else {
            createResultForCheck(THIRD_PARTY_USER_ACCOUNT)
        }

    override fun grantAll(): ComplianceResult = ComplianceResult(true)

    override fun checkVendor(vendorId: String?): ComplianceResult =
        checkVendorSource(vendorId)

    fun findCheck(check: ComplianceChecks): ComplianceCheck? =
        persistenceDataController.readData().config.complianceChecks?.firstOrNull {
            it.check == check
        }

    fun findEvaluatorInfo(
        check: ComplianceChecks,
        evaluator: Evaluators
    ): EvaluatorInfo? =
        findCheck(check)?.evaluatorInfo?.firstOrNull {
            it.evaluator == evaluator
        }

    fun getCheckValue(complianceCheck: ComplianceChecks): Boolean? {
        // The evaluator path is taken only when evaluator data is stored and this check's config
        // lists an AGE evaluator; otherwise the shared stored flag is used, and that flag is the
        // same for every check.
        if (sharedPreferencesData.getDataForEvaluator() != null) {
            val evaluatorType = Evaluators.AGE
            val evaluatorInfo = findEvaluatorInfo(complianceCheck, evaluatorType)
            if (evaluatorInfo != null) {
                val evaluator = factory.provideEvaluator(evaluatorType, sharedPreferencesData)
                return evaluator.evaluate(evaluatorInfo)
            }
        }
        val identifier = SP_LOCAL_AGE_LIMIT_PASSED_KEY
        // The contains test separates an absent key (null, unknown) from a stored false.
        return if (sharedPreferencesData.preferences(identifier).contains(identifier)) {
            sharedPreferencesData.getBoolean(identifier, false)
        } else {
            null
        }
    }

    // Unknown age result gives false; a failed age limit gives true; a passed one needs a stored data update time.
    fun hasDataUpdated(): Boolean {
        // 0 is both the default for a missing key and a value treated as never updated.
        val dataUpdated = sharedPreferencesData.preferences(SP_DATA_UPDATE_TIME_KEY)
            .getLong(SP_DATA_UPDATE_TIME_KEY, 0) != 0L
        val ageLimitPassed = getCheckValue(AGE_LIMIT_PASSED) ?: return false
        // For example, a failed age limit returns true whatever the time, while a passed one with
        // time 0 returns false.
        return !ageLimitPassed || dataUpdated
    }

    fun hasEvaluator(
        check: ComplianceChecks,
        evaluator: Evaluators
    ) = findEvaluatorInfo(check, evaluator) != null

    fun checkAgeLimit(): ComplianceResult {
        // Unlike createResultForCheck, an unknown (null) age is a denial here, and the age failure
        // is reported before any remote protection.
        return if (getCheckValue(AGE_LIMIT_PASSED) == true) {
            if (isRemoteProtected(AGE_LIMIT_PASSED)) {
                Logger2.log("remote protected mode active for AGE_LIMIT_PASSED")
                ComplianceResult(false, ProtectedModeReason.REMOTE_PROTECTED_MODE_ACTIVE)
            } else {
                ComplianceResult(true)
            }
        } else {
            Logger2.log("local age limit not passed for AGE_LIMIT_PASSED")
            ComplianceResult(false, ProtectedModeReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED)
        }
    }

    fun isRemoteProtected(
        check: ComplianceChecks
    ) = findCheck(check)?.remoteProtected == true

    fun isSystemOptOut(): Boolean {
        // Cached advertising info is used first; otherwise the fetch blocks the calling thread
        // until it completes.
        advertisingIdInfoManager.advertisingInfo?.let { return it.isLimitAdTrackingEnabled }
        return try {
            runBlocking {
                advertisingIdInfoManager.getAdvertisingInfo()
            }?.isLimitAdTrackingEnabled
        } catch (e: Throwable) {
            true
        } ?: true
    }

    /**
     * Uses the default flags, so only protected mode, the remote flag and the local age result can
     * deny.
     */
    override fun checkExternalAppRedirection(sourceVendorId: String): ComplianceResult =
        createResultForCheck(EXTERNAL_APP_REDIRECTION)

    override fun getVendorInfo(vendorId: String): ComplianceDetails =
        mutableMapOf(KEY_IS_SYSTEM_OPTOUT to isSystemOptOut().toString()).let {
            ComplianceDetails(it)
        }

    companion object {
        private const val ACCOUNT_TYPE_GAMECENTER = "Gamecenter"
        private const val KEY_IS_SYSTEM_OPTOUT = "isSystemOptOut"
        private const val SP_DATA_UPDATE_TIME_KEY = "O7Compliance_DataUpdateTimeSPKey"
        private const val SP_LOCAL_AGE_LIMIT_PASSED_KEY = "O7Compliance_AgeLimitPassed"
    }
}
