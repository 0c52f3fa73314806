package provider

import coremodel.ComplianceResult
import consentapi.VendorInfo

/** The checks of one regulation's evaluator; each answers whether the user allows the use. */
internal interface ComplianceCheckProvider {
    fun checkAdvertisingIdSharing(): ComplianceResult

    fun checkInAppPurchases(): ComplianceResult

    fun checkInternalUserData(): ComplianceResult

    fun checkUserAccount(vendorId: String?): ComplianceResult

    fun grantAll(): ComplianceResult

    fun checkVendor(vendorId: String?): ComplianceResult

    fun checkExternalAppRedirection(sourceVendorId: String): ComplianceResult

    fun getVendorInfo(vendorId: String): VendorInfo

    fun checkThirdPartyVendor(vendorId: String?): ComplianceResult

    fun checkInterestBasedAds(vendorId: String?): ComplianceResult

    fun checkTrackingConsent(): ComplianceResult

    fun checkRealTimeBidding(): ComplianceResult

    fun checkNonKidsContent(): ComplianceResult

    fun checkRateApp(): ComplianceResult

    fun checkVendorInitialisation(vendorId: String): ComplianceResult

    fun checkPersonalisedAds(): ComplianceResult

    /** A vendor as the source of what it shows: allowed as its interest-based ads are. */
    fun checkVendorSource(vendorId: String?): ComplianceResult = checkInterestBasedAds(vendorId)
}
