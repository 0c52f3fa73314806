/*
 * Compliance rules built on CoppaEvaluator in which a shared-preferences flag decides regional
 * personalisation, regional consent and the initialisation of four listed vendors, while allowAll
 * always permits. Initialisation of any other vendor falls back to the inherited check.
 */
package vendor.rules

import app.compliance.advertising.AdvertisingIdInfoManager
import app.compliance.evaluator.EvaluatorFactory
import app.compliance4.PersistenceDataController
import app.compliance.result.ComplianceResult
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

class TrackingVendorRules(
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    dataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
) : CoppaEvaluator(advertisingIdInfoManager, dataController, sharedPreferencesData, evaluatorFactory) {

    /**
     * List.contains compares ids exactly, case included, so an id that differs only in case goes
     * to the parent rule rather than the preference flag.
     */
    private val listedVendors = listOf(
        "TrackingIO",
        "HuaweiAnalytics",
        "TiktokApplog",
        "TiktokDatalink"
    )

    override fun allowAll(): ComplianceResult {
        return ComplianceResult(true)
    }

    override fun checkRegionPersonalised(): ComplianceResult {
        return ComplianceResult(sharedPreferencesData.isEnabled())
    }

    override fun checkRegionConsent(): ComplianceResult {
        return ComplianceResult(sharedPreferencesData.isEnabled())
    }

    override fun checkVendorInitialisation(vendorId : String): ComplianceResult {
        return if (listedVendors.contains(vendorId)) {
            ComplianceResult(sharedPreferencesData.isEnabled())
        } else {
            super.checkVendorInitialisation(vendorId)
        }
    }
}
