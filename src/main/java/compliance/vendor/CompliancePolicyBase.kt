package compliance.vendor

import app.advertising.AdvertisingIdManager
import app.compliance.checks.ComplianceChecker
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController
import coremodel.ComplianceResult
import evaluator.EvaluatorFactory

/**
 * The rules that every regulation starts from: each use is decided by its own check of the
 * config (protected modes, the age limit and the system's ad-tracking opt-out for ads).
 */
internal open class CompliancePolicyBase(
    advertisingIdInfoManager: AdvertisingIdManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
) : ComplianceChecker(advertisingIdInfoManager, persistenceDataController, sharedPreferencesData, evaluatorFactory) {

    /**
     * A check under the names the regulations' rules give its parts: [adIdSharing] applies the
     * local age limit, [iabVendor] the system's ad-tracking opt-out, and [personalizedAds] is the
     * vendor's consent.
     */
    fun createResultForCheck(
        check: ComplianceChecks,
        adIdSharing: Boolean = true,
        iabVendor: Boolean = false,
        personalizedAds: Boolean = true,
    ): ComplianceResult = createResultForCheck(
        check,
        checkSystemConsent = iabVendor,
        checkLocalAgeLimit = adIdSharing,
        vendorConsentGiven = personalizedAds,
    )

    override fun checkThirdPartyVendor(vendorId: String?) = createResultForCheck(check = ComplianceChecks.THIRD_PARTY_ANALYTICS)

    override fun checkInterestBasedAds(vendorId: String?) = createResultForCheck(check = ComplianceChecks.INTEREST_BASED_ADS, iabVendor = true)

    override fun checkTrackingConsent() = checkAdvertisingIdSharing()

    override fun checkRealTimeBidding() = createResultForCheck(check = ComplianceChecks.INTEREST_BASED_ADS, iabVendor = true)

    override fun checkNonKidsContent() = createResultForCheck(check = ComplianceChecks.NON_KIDS_CONTENT)

    override fun checkRateApp() = createResultForCheck(check = ComplianceChecks.RATE_APP)

    override fun checkVendorInitialisation(vendorId: String) = createResultForCheck(check = ComplianceChecks.VENDOR_INITIALISATION)

    override fun checkPersonalisedAds() = createResultForCheck(check = ComplianceChecks.INTEREST_BASED_ADS, iabVendor = true)
}
