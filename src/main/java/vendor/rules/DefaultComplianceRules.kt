/*
 * Compliance rules that inherit from CoppaEvaluator and change only two checks: allowAll permits
 * unconditionally, and the rate-app result comes from the inherited createResultForCheck with
 * serverCheck set to false, the same way as in the analytics vendor rules.
 */
package vendor.rules

import app.compliance.advertising.AdvertisingIdInfoManager
import app.compliance.evaluator.EvaluatorFactory
import app.compliance4.PersistenceDataController
import app.compliance.result.ComplianceResult
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

class DefaultComplianceRules(
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    dataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
) : CoppaEvaluator(advertisingIdInfoManager, dataController, sharedPreferencesData, evaluatorFactory) {
    override fun allowAll(): ComplianceResult = ComplianceResult(true)

    override fun checkRateApp(): ComplianceResult {
        return createResultForCheck(
            check = ComplianceChecks.RATE_APP,
            serverCheck = false
        )
    }
}
