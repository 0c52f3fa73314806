package evaluation

import app.ads.callback.AutoNewsAd
import app.ads.callback.RemoteConfiguration
import app.compliance.checks.ComplianceChecker
import com.ixtenix.compliance.api.data.ComplianceCheckResult
import com.ixtenix.compliance.api.data.ComplianceData
import compliance.bridge.ResultMapper
import compliance.evaluator.EvaluatorCreator
import config2.ComplianceCheckApi
import coremodel.ComplianceResult

/**
 * The checks as the app asks for them, each answered by the evaluator of the user's regulation
 * (made anew for each check, so that it reads the current state).
 */
internal class ComplianceEvaluator(
    val complianceData: ComplianceData,
    private val checkerFactory: EvaluatorCreator,
) : ComplianceCheckApi, AutoNewsAd {
    private val resultMapper = ResultMapper()

    private fun check(block: ComplianceChecker.() -> ComplianceResult): ComplianceCheckResult =
        resultMapper.toComplianceCheckResult(checkerFactory.createEvaluator().block())

    override fun isCompliant() = check { grantAll() }
    override fun checkAllConsents() = check { checkTrackingConsent() }
    override fun checkSourceVendor(sourceVendorId: String) = check { checkVendor(sourceVendorId) }
    override fun checkPurposeConsent(purposeId: String?) = check { checkTrackingConsent() }
    override fun checkSpecialFeature(featureId: String?) = check { checkAdvertisingIdSharing() }
    override fun checkLegitimateInterest(purposeId: String?) = check { checkTrackingConsent() }
    override fun checkVendorConsent(vendorId: String) = check { checkVendor(vendorId) }
    override fun checkTargetedAds(sourceVendorId: String?) = check { checkInterestBasedAds(sourceVendorId) }
    override fun checkDeviceStorage(sourceVendorId: String?) = check { checkVendor(sourceVendorId) }
    override fun checkDataProcessing(sourceVendorId: String?) = check { checkVendor(sourceVendorId) }
    override fun checkDataSale() = check { checkPersonalisedAds() }
    override fun checkVendorOptOut(vendorId: String?) = check { checkVendor(vendorId) }
    override fun getVendorInfo(vendorId: String) = checkerFactory.createEvaluator().getVendorInfo(vendorId)

    override fun checkInAppPurchases(id: String) = check { checkInAppPurchases() }
    override fun checkInterestBasedAds(id: String) = check { checkInterestBasedAds(id) }
    override fun checkVendorInitialisation(id: String) = check { checkVendorInitialisation(id) }
    override fun checkThirdPartyAnalytics(id: String) = check { checkThirdPartyVendor(id) }
    override fun checkThirdPartyUserAccount(id: String) = check { checkUserAccount(id) }
    override fun checkScreenRecording() = check { checkInternalUserData() }
    override fun checkRateApp(id: String) = check { checkRateApp() }
    override fun checkNonKidsContent(id: String) = check { checkNonKidsContent() }

    // As the ad side asks: a placement's content, an ad network, and no remote configuration here.
    override fun forPlacement(placementId: String) = check { checkVendor(placementId) }
    override fun checkCompliance(adNetwork: String) = check { checkInterestBasedAds(adNetwork) }
    override fun getRemoteConfiguration(adNetwork: String) = RemoteConfiguration(null)
    override fun getAdTrackingState(placementId: String?) = checkerFactory.createEvaluator().checkInterestBasedAds(placementId)
    override fun getAdvertisingIdState() = checkerFactory.createEvaluator().checkAdvertisingIdSharing()
}
