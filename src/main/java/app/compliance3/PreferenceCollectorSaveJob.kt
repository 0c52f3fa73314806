/*
 * Handles a successful preference collection. It marks the preference holder's state as shown,
 * then saves the payload's answers on the persistence dispatcher, and finally updates the
 * collector's shown state and resets its preferences.
 */
package app.compliance3

import compliance.persistence.PersistenceDataController as PersistenceDataProvider
import kotlinx.coroutines.withContext
import app.ui.logging.Logger2
import compliance.preferences.CompliancePreferencesCollector as PreferenceHolder
import compliance.preferences.PreferenceCollector as ComplianceCollector
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData

internal suspend fun savePreferenceCollectorData(
    collector: ComplianceCollector,
    data: PreferenceCollectorData
) {
    if (Logger2.enabled) {
        Logger2.fileLogger.log("onSuccess() call")
    }

    val holder = collector.preferenceHolder as PreferenceHolder?
    holder!!.preferenceStateController.isShown = true

    val payload = data.payload!!
    val persistence = collector.persistenceController as PersistenceDataProvider?
    withContext(persistence!!.dispatcher) { persistence.saveAnswers(payload) }

    collector.updateShownPreferenceCollector()
    collector.resetPreferences()
}
