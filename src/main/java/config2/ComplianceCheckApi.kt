package config2

import com.ixtenix.compliance.api.data.ComplianceCheckResult
import consentapi.VendorInfo

/**
 * The consent checks: each one answers whether the user allows the given use.
 */
interface ComplianceCheckApi {
    fun isCompliant(): ComplianceCheckResult

    fun checkAllConsents(): ComplianceCheckResult

    fun checkSourceVendor(sourceVendorId: String): ComplianceCheckResult

    fun checkPurposeConsent(purposeId: String?): ComplianceCheckResult

    fun checkSpecialFeature(featureId: String?): ComplianceCheckResult

    fun checkLegitimateInterest(purposeId: String?): ComplianceCheckResult

    fun checkVendorConsent(vendorId: String): ComplianceCheckResult

    fun checkTargetedAds(sourceVendorId: String?): ComplianceCheckResult

    fun checkDeviceStorage(sourceVendorId: String?): ComplianceCheckResult

    fun checkDataProcessing(sourceVendorId: String?): ComplianceCheckResult

    fun checkDataSale(): ComplianceCheckResult

    fun checkVendorOptOut(vendorId: String?): ComplianceCheckResult

    fun getVendorInfo(vendorId: String): VendorInfo

    // The checks the engine asks for by name, each for the given vendor or item id.
    fun checkInAppPurchases(id: String): ComplianceCheckResult
    fun checkInterestBasedAds(id: String): ComplianceCheckResult
    fun checkVendorInitialisation(id: String): ComplianceCheckResult
    fun checkThirdPartyAnalytics(id: String): ComplianceCheckResult
    fun checkThirdPartyUserAccount(id: String): ComplianceCheckResult
    fun checkScreenRecording(): ComplianceCheckResult
    fun checkRateApp(id: String): ComplianceCheckResult
    fun checkNonKidsContent(id: String): ComplianceCheckResult
}
