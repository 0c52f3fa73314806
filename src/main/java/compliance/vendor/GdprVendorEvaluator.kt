package compliance.vendor

import app.advertising.AdvertisingIdManager
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController
import evaluator.EvaluatorFactory

/** GDPR: every vendor needs the user's consent (the vendor rules). */
internal class GdprVendorEvaluator(
    advertisingIdInfoManager: AdvertisingIdManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
) : VendorEvaluatorBase(advertisingIdInfoManager, persistenceDataController, sharedPreferencesData, evaluatorFactory)
