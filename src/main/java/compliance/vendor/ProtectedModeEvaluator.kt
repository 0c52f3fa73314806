/*
 * Compliance checker for protected mode, in which most checks return one shared denial carrying
 * APP_PROTECTED_MODE_ACTIVE. Tracking consent, initialisation of the three allowed vendors and
 * personalised ads instead consult complianceSettingsRepository.isEnabled and then
 * sharedPreferencesData.isEnabled. "Gamecenter" accounts are allowed, and getVendorInfo returns a
 * fixed map for any vendor.
 */
package compliance.vendor

import consentapi.VendorInfo as ComplianceDetails
import coremodel.ComplianceResult
import coremodel.FailReason as ProtectedModeReason
import app.advertising.AdvertisingIdManager
import app.compliance.checks.ComplianceChecker
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.preferences.ComplianceSettingsRepository
import compliance.persistence.PersistenceDataController
import evaluator.EvaluatorFactory

internal class ProtectedModeEvaluator(
    private val complianceSettingsRepository: ComplianceSettingsRepository,
    advertisingIdInfoManager: AdvertisingIdManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    factory: EvaluatorFactory
) : ComplianceChecker(
    advertisingIdInfoManager,
    persistenceDataController,
    sharedPreferencesData,
    factory
) {
    //region checks

    //these checks can pass even in protected mode
    private val allowedVendors = listOf(
        "TrackingIO",
        "HuaweiAnalytics",
        "TiktokApplog",
    )

    /**
     * Built once and returned by every denial in this class.
     */
    private val protectedModeResult =
        ComplianceResult(false, ProtectedModeReason.APP_PROTECTED_MODE_ACTIVE)

    override fun checkVendor(vendorId: String?) = protectedModeResult
    override fun checkThirdPartyVendor(vendorId: String?) = protectedModeResult

    override fun checkInterestBasedAds(vendorId: String?) = protectedModeResult

    /**
     * With the repository disabled, tracking consent is denied; with it enabled, the stored flag
     * decides.
     */
    override fun checkTrackingConsent() = if (complianceSettingsRepository.isEnabled()) {
        ComplianceResult(isAllowed = sharedPreferencesData.isEnabled())
    } else {
        protectedModeResult
    }

    override fun checkRealTimeBidding() = protectedModeResult

    override fun checkExternalAppRedirection(sourceVendorId: String) = protectedModeResult

    /**
     * Exact name match; null or any other id is denied.
     */
    override fun checkUserAccount(vendorId: String?) = when (vendorId) {
        "Gamecenter" -> ComplianceResult(isAllowed = true)
        else -> protectedModeResult
    }

    override fun checkInAppPurchases() = protectedModeResult

    override fun checkNonKidsContent() = protectedModeResult

    override fun checkRateApp() = protectedModeResult

    /**
     * Both conditions must hold: a listed vendor and an enabled repository. The stored flag then
     * decides.
     */
    override fun checkVendorInitialisation(vendorId: String) = when {
        vendorId in allowedVendors && complianceSettingsRepository.isEnabled() ->
            ComplianceResult(isAllowed = sharedPreferencesData.isEnabled())

        else -> protectedModeResult
    }

    /**
     * Opposite default to tracking consent: with the repository disabled this allows outright.
     * Enabled with the flag off gives the denial; enabled with the flag on allows.
     */
    override fun checkPersonalisedAds() = if (complianceSettingsRepository.isEnabled()) {
        when {
            sharedPreferencesData.isEnabled() -> ComplianceResult(isAllowed = true)
            else -> protectedModeResult
        }
    } else {
        ComplianceResult(isAllowed = true)
    }

    /**
     * grantAll also returns the protected-mode denial.
     */
    override fun grantAll() = protectedModeResult

    //endregion

    override fun getVendorInfo(vendorId: String) = ComplianceDetails(
        linkedMapOf(
            "isIabVendor" to "false",
            "isSystemOptOut" to "true",
            "isAdvertisingAgeLimitPassed" to "false",
        )
    )
}
