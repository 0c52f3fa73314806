/*
 * Compliance policy in which the listed vendors' initialisation, personalised ads and tracking
 * consent all follow the single sharedPreferencesData.isEnabled flag. grantAll allows, and other
 * vendors fall back to CompliancePolicyBase.
 */
package compliance.vendor

import coremodel.ComplianceResult
import app.advertising.AdvertisingIdManager
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController
import evaluator.EvaluatorFactory

internal class AllowListVendorEvaluator(
    advertisingIdInfoManager: AdvertisingIdManager,
    dataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
) : CompliancePolicyBase(
    advertisingIdInfoManager,
    dataController,
    sharedPreferencesData,
    evaluatorFactory
) {
    private val vendorAllowList = listOf(
        "TrackingIO",
        "HuaweiAnalytics",
        "TiktokApplog",
        "TiktokDatalink",
    )

    /**
     * Matching is exact and case-sensitive, so a spelling such as "trackingio" goes to the base
     * class check.
     */
    public override fun checkVendorInitialisation(vendorId: String) =
        if (vendorAllowList.contains(vendorId)) {
            ComplianceResult(isAllowed = sharedPreferencesData.isEnabled())
        } else {
            super.checkVendorInitialisation(vendorId)
        }

    override fun checkPersonalisedAds() = ComplianceResult(isAllowed = sharedPreferencesData.isEnabled())
    override fun checkTrackingConsent() = ComplianceResult(isAllowed = sharedPreferencesData.isEnabled())
    /**
     * Allowed regardless of the stored flag.
     */
    override fun grantAll() = ComplianceResult(isAllowed = true)
}
