package checks

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController
import consent.preferences.PreferenceCollectorController
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import statesync.StateListener

/** The compliance module's feature modules. */
internal enum class ComplianceModule { PELNE_FEN, CONSENT, PROTECTED_MODE }

/** Holds the feature modules that the compliance core runs, with the parts they share. */
internal class ComplianceModuleCoordinator(
    val scope: CoroutineScope,
    val moduleCallbacks: StateListener,
    val sharedPreferences: SharedPreferencesDataProvider,
    val preferencesRepository: PersistenceDataController,
    val consentManager: PreferenceCollectorController,
    val vendorRepository: PersistenceDataController,
    val modules: Set<Any>,
    val backgroundDispatcher: CoroutineDispatcher,
)
