/*
 * Policy that overrides only the rate-app check, computing it from the RATE_APP compliance check
 * with adIdSharing false, and lets grantAll allow unconditionally; every other check comes from
 * CompliancePolicyBase.
 */
package compliance.vendor

import coremodel.ComplianceResult
import app.advertising.AdvertisingIdManager
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController
import evaluator.EvaluatorFactory

internal class RateAppEvaluator(
    advertisingIdInfoManager: AdvertisingIdManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
) : CompliancePolicyBase(
    advertisingIdInfoManager,
    persistenceDataController,
    sharedPreferencesDataProvider,
    evaluatorFactory
) {
    override fun checkRateApp() = createResultForCheck(
        check = ComplianceChecks.RATE_APP,
        adIdSharing = false,
    )

    /**
     * Returns allowed without consulting any stored state.
     */
    override fun grantAll() = ComplianceResult(isAllowed = true)
}
