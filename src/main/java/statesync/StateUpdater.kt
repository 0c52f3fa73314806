package statesync

import android.content.SharedPreferences
import app.network6.JsonParser
import app.support.Logger2
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.ComplianceManager
import compliance.persistence.PersistenceDataController
import coremodel.UserState
import kotlinx.coroutines.withContext

/**
 * Brings the compliance state up to date: the compliance part of the remote config, as the app's
 * compliance manager keeps it, becomes the state's config, with the user's answers kept. Once a
 * config is in, the app leaves its protected mode and the user's regulation applies.
 */
internal class StateUpdater(
    private val persistenceDataController: PersistenceDataController,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val remoteConfig: SharedPreferences,
    private val jsonParser: JsonParser,
    private val stateListener: StateListener,
) {
    private var applied: String? = null

    /** Applies the config unless it is the one applied last and [state] does not force it. */
    suspend fun updateIfNeeded(tag: String, state: UserState) {
        val config = remoteConfig.getString(ComplianceManager.KEY_CONFIG, null)
        if (config != null && config == applied && !state.forceUpdate) return
        Logger2.log("$tag: applying the compliance config for '${state.id}'")
        withContext(persistenceDataController.dispatcher) {
            config?.let { apply(jsonParser.fromJson(PreferenceCollectorPayload::class.java, it) as PreferenceCollectorPayload) }
        }
        applied = config
        stateListener.onStateUpdated()
    }

    private fun apply(remote: PreferenceCollectorPayload) {
        val current = persistenceDataController.readData().config
        val answers = current.subjectPreferences.orEmpty()
        persistenceDataController.save(remote.copy(
            // A collector answered in its current version is not shown again.
            subjectPreferenceCollectors = remote.subjectPreferenceCollectors?.map {
                if (answers[it.id]?.version == it.version) it.copy(show = false) else it
            },
            subjectPreferences = current.subjectPreferences,
            nonIabVendors = remote.nonIabVendors?.map { vendor ->
                current.nonIabVendors?.firstOrNull { it.id == vendor.id }?.let { vendor.copy(consent = it.consent, timestamp = it.timestamp) } ?: vendor
            },
            localStorage = current.localStorage,
        ))
        sharedPreferencesDataProvider.migrationAppComplianceMode = ComplianceMode.UNPROTECTED
    }
}
