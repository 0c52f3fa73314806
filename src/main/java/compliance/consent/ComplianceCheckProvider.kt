/*
 * Answers every consent and compliance query from one flag: each check wraps the owning
 * ComplianceManager's enabled value, which that manager reads once from a boolean resource when it
 * is built. The provider keeps no state beyond the owner reference, so its answers can only change
 * if a different manager is used. A few calls stand apart: isCompliant always reports true,
 * getVendorInfo returns an empty VendorInfo, and the remote configuration carries null.
 */
package compliance.consent

import app.ads.callback.AutoNewsAd
import app.ads.callback.RemoteConfiguration
import com.ixtenix.compliance.api.data.ComplianceCheckResult
import config2.ComplianceCheckApi
import consentapi.VendorInfo
import coremodel.ComplianceResult

/**
 * Holds the manager only to read enabled; the manager builds one provider for itself and hands it
 * out from both getCheckProvider and getConfig.
 */
class ComplianceCheckProvider(private val owner: ComplianceManager
): ComplianceCheckApi, AutoNewsAd {
    /**
     * Unlike every other check, this ignores enabled, so it reports true even when the resource
     * flag is false.
     */
    override fun isCompliant(): ComplianceCheckResult {
        return ComplianceCheckResult(true)
    }

    override fun checkAllConsents(): ComplianceCheckResult {
        return ComplianceCheckResult(owner.enabled)
    }

    /**
     * The id is not read, and neither is any argument below; for example, checkSourceVendor("a")
     * and checkSourceVendor("b") give the same result.
     */
    override fun checkSourceVendor(sourceVendorId: String): ComplianceCheckResult {
        return ComplianceCheckResult(owner.enabled)
    }

    override fun checkPurposeConsent(purposeId: String?): ComplianceCheckResult {
        return ComplianceCheckResult(owner.enabled)
    }

    override fun checkSpecialFeature(featureId: String?): ComplianceCheckResult {
        return ComplianceCheckResult(owner.enabled)
    }

    override fun checkLegitimateInterest(purposeId: String?): ComplianceCheckResult {
        return ComplianceCheckResult(owner.enabled)
    }

    override fun checkVendorConsent(vendorId: String): ComplianceCheckResult {
        return ComplianceCheckResult(owner.enabled)
    }

    override fun checkTargetedAds(sourceVendorId: String?): ComplianceCheckResult {
        return ComplianceCheckResult(owner.enabled)
    }

    override fun checkDeviceStorage(sourceVendorId: String?): ComplianceCheckResult {
        return ComplianceCheckResult(owner.enabled)
    }

    override fun checkDataProcessing(sourceVendorId: String?): ComplianceCheckResult {
        return ComplianceCheckResult(owner.enabled)
    }

    override fun checkDataSale(): ComplianceCheckResult {
        return ComplianceCheckResult(owner.enabled)
    }

    override fun checkVendorOptOut(vendorId: String?): ComplianceCheckResult {
        return ComplianceCheckResult(owner.enabled)
    }

    /**
     * Builds a new VendorInfo on each call, whatever the id; no vendor data is looked up.
     */
    override fun getVendorInfo(vendorId: String): VendorInfo {
        return VendorInfo()
    }

    /**
     * Same rule in expression form: the result equals enabled and the argument is ignored.
     */
    override fun checkInAppPurchases(id: String) = ComplianceCheckResult(owner.enabled)
    override fun checkInterestBasedAds(id: String) = ComplianceCheckResult(owner.enabled)
    override fun checkVendorInitialisation(id: String) = ComplianceCheckResult(owner.enabled)
    override fun checkThirdPartyAnalytics(id: String) = ComplianceCheckResult(owner.enabled)
    override fun checkThirdPartyUserAccount(id: String) = ComplianceCheckResult(owner.enabled)
    override fun checkScreenRecording() = ComplianceCheckResult(owner.enabled)
    override fun checkRateApp(id: String) = ComplianceCheckResult(owner.enabled)
    override fun checkNonKidsContent(id: String) = ComplianceCheckResult(owner.enabled)
    override fun forPlacement(placementId: String) = ComplianceCheckResult(owner.enabled)
    override fun checkCompliance(adNetwork: String) = ComplianceCheckResult(owner.enabled)
    /**
     * These two return ComplianceResult rather than ComplianceCheckResult, but carry the same
     * enabled value.
     */
    override fun getAdTrackingState(placementId: String?) = ComplianceResult(owner.enabled)
    override fun getAdvertisingIdState() = ComplianceResult(owner.enabled)

    // No remote configuration is held here.
    override fun getRemoteConfiguration(adNetwork: String) = RemoteConfiguration(null)

}
