/*
 * Chooses which compliance rule set to build for the current user. When the stored compliance mode
 * is PROTECTED, the default rules are used. Otherwise the regulation saved in the persisted state
 * is used, falling back to the default rules when it is null. Every branch builds a new checker
 * from the same injected dependencies. Only the China rules also take the settings repository.
 * Nothing is cached, so each call to selectEvaluator constructs a fresh object and, outside
 * PROTECTED mode, reloads the persisted state.
 */
package app.compliance.evaluation

import app.advertising.AdvertisingIdInfoManager
import app.compliance.ComplianceChecker
import app.factory.EvaluatorFactory
import app.compliance4.PersistenceDataController
import app.settings.ComplianceSettingsRepository
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.persistence.model.Regulations
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import vendor.rules.ChinaComplianceRules
import vendor.rules.CoppaEvaluator
import vendor.rules.DefaultComplianceRules
import vendor.rules.GdprEvaluator
import vendor.rules.AnalyticsVendorRules
import vendor.rules.LgpdEvaluator
import vendor.rules.TrackingVendorRules

internal class RegulationEvaluatorSelector(
    private val complianceSettingsRepository: ComplianceSettingsRepository,
    private val advertisingIdInfoManager: AdvertisingIdInfoManager,
    private val persistenceDataController: PersistenceDataController,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val evaluatorFactory: EvaluatorFactory
) : EvaluatorSource {
    override fun selectEvaluator(): ComplianceChecker {
        // The mode check runs first, so in PROTECTED mode loadState is never called and any stored
        // regulation is ignored.
        return when (if (sharedPreferencesDataProvider.getComplianceMode() == ComplianceMode.PROTECTED) {
            Regulations.DEFAULT
        } else {
            // A null regulations value in the loaded state drops through the elvis below to
            // DEFAULT.
            persistenceDataController.loadState().state.regulations
        } ?: Regulations.DEFAULT) {
            // The when has no else branch, so it must cover every Regulations value; adding a new
            // value needs a matching branch here.
            Regulations.TRACKING -> TrackingVendorRules(
                advertisingIdInfoManager, persistenceDataController,
                sharedPreferencesDataProvider, evaluatorFactory,
            )
            Regulations.GDPR -> GdprEvaluator(
                advertisingIdInfoManager, persistenceDataController,
                sharedPreferencesDataProvider, evaluatorFactory,
            )
            Regulations.ACSV -> AnalyticsVendorRules(
                advertisingIdInfoManager, persistenceDataController,
                sharedPreferencesDataProvider, evaluatorFactory,
            )
            Regulations.COPPA -> CoppaEvaluator(
                advertisingIdInfoManager, persistenceDataController,
                sharedPreferencesDataProvider, evaluatorFactory,
            )
            Regulations.LGPD -> LgpdEvaluator(
                advertisingIdInfoManager, persistenceDataController,
                sharedPreferencesDataProvider, evaluatorFactory,
            )
            Regulations.DEFAULT -> DefaultComplianceRules(
                advertisingIdInfoManager, persistenceDataController,
                sharedPreferencesDataProvider, evaluatorFactory,
            )
            // This is the one branch that also passes complianceSettingsRepository, ahead of the
            // shared dependencies.
            Regulations.CHINA -> ChinaComplianceRules(
                complianceSettingsRepository, advertisingIdInfoManager,
                persistenceDataController, sharedPreferencesDataProvider, evaluatorFactory,
            )
        }
    }
}
