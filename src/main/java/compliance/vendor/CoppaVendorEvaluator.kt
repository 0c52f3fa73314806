package compliance.vendor

import app.advertising.AdvertisingIdManager
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController
import evaluator.EvaluatorFactory

/** Decides each use by its own check of the config, with the age limit (the base rules). */
internal class CoppaVendorEvaluator(
    advertisingIdInfoManager: AdvertisingIdManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
) : CompliancePolicyBase(advertisingIdInfoManager, persistenceDataController, sharedPreferencesData, evaluatorFactory)
