/*
 * Builds the compliance checker that matches the active regulation. In protected mode the
 * persisted configuration is not read and the default regulation is used. Otherwise the regulation
 * comes from persisted data and falls back to the default when none is set. Every evaluator
 * receives the same four shared dependencies, and only the protected-mode evaluator also gets the
 * settings repository.
 */
package compliance.evaluator

import app.advertising.AdvertisingIdManager
import app.compliance.checks.ComplianceChecker
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.persistence.model.Regulations
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import evaluator.EvaluatorFactory
import compliance.persistence.PersistenceDataController
import compliance.persistence.PersistenceDataController as PersistenceDataHolder
import compliance.preferences.ComplianceSettingsRepository
import compliance.vendor.AllowListVendorEvaluator
import compliance.vendor.CompliancePolicyBase
import compliance.vendor.CoppaVendorEvaluator
import compliance.vendor.GdprVendorEvaluator
import compliance.vendor.ProtectedModeEvaluator
import compliance.vendor.RateAppEvaluator
import compliance.vendor.StandardVendorEvaluator
import connection.IllegalBranchException

/**
 * Keeps its dependencies as public fields only so that it can pass them on to whichever evaluator
 * it builds.
 */
internal class RegulationEvaluatorFactory(
    @JvmField public val complianceSettingsRepository: ComplianceSettingsRepository,
    @JvmField public val advertisingIdInfoManager: AdvertisingIdManager,
    @JvmField public val persistenceDataController: PersistenceDataController,
    @JvmField public val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    @JvmField public val evaluatorFactory: EvaluatorFactory
) : EvaluatorCreator {

    override fun createEvaluator(): ComplianceChecker {
        // Protected mode takes precedence over any stored regulation.
        val regulations = if (sharedPreferencesDataProvider.getComplianceMode() == ComplianceMode.PROTECTED) {
            Regulations.DEFAULT
        } else {
            (persistenceDataController as PersistenceDataHolder).readData().config.activeRegulation ?: Regulations.DEFAULT
        }

        // The evaluator is chosen by the position of the regulation in its enum
        return when (regulations.ordinal) {
            // Since the choice depends on ordinal, reordering or inserting enum entries silently
            // changes which evaluator each regulation gets; for example, ordinal 1 always maps to
            // GdprVendorEvaluator.
            0 -> AllowListVendorEvaluator(
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory
            )
            1 -> GdprVendorEvaluator(
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory
            )
            2 -> StandardVendorEvaluator(
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory
            )
            3 -> CompliancePolicyBase(
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory
            )
            4 -> CoppaVendorEvaluator(
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory
            )
            5 -> RateAppEvaluator(
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory
            )
            // This is the only branch that needs the compliance settings repository, which is
            // passed ahead of the shared dependencies.
            6 -> ProtectedModeEvaluator(
                complianceSettingsRepository,
                advertisingIdInfoManager,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory
            )
            else -> throw IllegalBranchException()
        }
    }
}
