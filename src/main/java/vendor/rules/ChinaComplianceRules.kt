/*
 * Compliance rules that refuse nearly every check with one shared protected-mode result. Vendor
 * initialisation and regional consent can pass only when the SDK config's storeGroup is
 * Region.CHINA, and then the shared-preferences flag decides. Regional personalisation is allowed
 * outright outside that group and follows the flag inside it. Vendor metadata is a fixed map.
 */
package vendor.rules

import app.compliance.ComplianceChecker
import app.compliance.advertising.AdvertisingIdInfoManager
import app.compliance.evaluator.EvaluatorFactory
import app.compliance4.PersistenceDataController
import app.compliance.result.ComplianceMetadata
import app.compliance.result.ComplianceResult
import app.compliance.result.ProtectedModeReason
import app.compliance.settings.ComplianceSettingsRepository
import app.consent.Region
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

class ChinaComplianceRules(
    private val complianceSettings: ComplianceSettingsRepository,
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    factory: EvaluatorFactory
) : ComplianceChecker(advertisingIdInfoManager, persistenceDataController, sharedPreferencesData, factory) {

    /**
     * Only these three ids can pass vendor initialisation; any other id gets the protected-mode
     * result whatever the region.
     */
    private val allowedVendorIds = listOf(
        "TrackingIO",
        "HuaweiAnalytics",
        "TiktokApplog"
    )

    /**
     * The one instance returned by every refusing method here, carrying APP_PROTECTED_MODE_ACTIVE
     * as its reason.
     */
    private val protectedModeResult = ComplianceResult(
        allowed = false,
        protectedModeReason = ProtectedModeReason.APP_PROTECTED_MODE_ACTIVE
    )

    /**
     * For example, a listed id in the China group returns the preference flag, while the same id
     * in another group, or an unlisted id in China, returns the protected-mode result.
     */
    override fun checkVendorInitialisation(vendorId: String): ComplianceResult =
        if (vendorId in allowedVendorIds && complianceSettings.sdkConfig.storeGroup == Region.CHINA) {
            ComplianceResult(sharedPreferencesData.isEnabled())
        } else {
            protectedModeResult
        }

    /**
     * Inside the China group, a disabled preference flag becomes the protected-mode result rather
     * than a plain refusal.
     */
    override fun checkRegionPersonalised(): ComplianceResult {
        return if (complianceSettings.sdkConfig.storeGroup == Region.CHINA) {
            if (sharedPreferencesData.isEnabled()) {
                ComplianceResult(true)
            } else {
                protectedModeResult
            }
        } else {
            ComplianceResult(true)
        }
    }

    /**
     * Unlike personalisation, consent is refused with the protected-mode reason outside the China
     * group; inside it, the result is built from the preference flag alone.
     */
    override fun checkRegionConsent(): ComplianceResult = when {
        complianceSettings.sdkConfig.storeGroup == Region.CHINA ->
            ComplianceResult(sharedPreferencesData.isEnabled())
        else -> protectedModeResult
    }

    override fun checkPersonalisedAds(): ComplianceResult = protectedModeResult

    override fun checkLocationData(): ComplianceResult = protectedModeResult

    override fun checkNonKidsContent(): ComplianceResult = protectedModeResult

    override fun checkPelneFen(): ComplianceResult = protectedModeResult

    override fun checkRateApp(): ComplianceResult = protectedModeResult

    override fun checkAnalyticsVendor(sourceVendorId: String): ComplianceResult = protectedModeResult

    override fun allowAll(): ComplianceResult = protectedModeResult

    /**
     * Returns the same three fixed values whatever the vendor id; the id is ignored.
     */
    override fun buildVendorMetadata(vendorId: String): ComplianceMetadata {
        return ComplianceMetadata(
            mapOf(
                "isIabVendor" to "false",
                "isSystemOptOut" to "true",
                "isAdvertisingAgeLimitPassed" to "false"
            )
        )
    }

    override fun checkSourceVendor(sourceVendorId: String): ComplianceResult {
        return protectedModeResult
    }

    override fun checkVendorSharing(vendorId: String): ComplianceResult {
        return protectedModeResult
    }

    override fun checkInterestBasedAds(vendorId: String): ComplianceResult {
        return protectedModeResult
    }
}
