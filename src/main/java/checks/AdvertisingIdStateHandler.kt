package checks

import app.advertising.AdvertisingIdManager
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.evaluator.RegulationEvaluatorFactory
import compliance.persistence.PersistenceDataController

/** The parts that the advertising id's state is read with (the core hears of its changes itself). */
internal class AdvertisingIdStateHandler(
    val advertisingIdInfoManager: AdvertisingIdManager,
    val checkerFactory: RegulationEvaluatorFactory,
    val sharedPreferences: SharedPreferencesDataProvider,
    val preferencesRepository: PersistenceDataController,
)
