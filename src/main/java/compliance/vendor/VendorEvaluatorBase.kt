package compliance.vendor

import app.advertising.AdvertisingIdManager
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController
import evaluator.EvaluatorFactory

/**
 * Rules of the regulations that ask each vendor's consent: a vendor's ads and analytics are
 * allowed only with the consent the user gave it in the collector.
 */
internal open class VendorEvaluatorBase(
    advertisingIdInfoManager: AdvertisingIdManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
) : CompliancePolicyBase(advertisingIdInfoManager, persistenceDataController, sharedPreferencesData, evaluatorFactory) {

    fun getComplianceCheck(check: ComplianceChecks) = findCheck(check)

    /** Whether the user consented to [vendorId]; a vendor the config does not list has no consent. */
    fun isVendorAllowed(vendorId: String?): Boolean =
        persistenceDataController.readData().config.nonIabVendors?.firstOrNull { it.id == vendorId }?.consent == true

    override fun checkInterestBasedAds(vendorId: String?) = createResultForCheck(
        check = ComplianceChecks.INTEREST_BASED_ADS,
        iabVendor = true,
        personalizedAds = isVendorAllowed(vendorId),
    )

    override fun checkThirdPartyVendor(vendorId: String?) = createResultForCheck(
        check = ComplianceChecks.THIRD_PARTY_ANALYTICS,
        iabVendor = true,
        personalizedAds = isVendorAllowed(vendorId),
    )
}
