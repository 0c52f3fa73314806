package app.compliance3

import app.compliance4.PersistenceDataProvider
import app.compliance4.PreferenceSaveBlock
import app.ui.logging.Logger2
import preferences.PreferenceHolder
import coroutines.CoroutineUtils
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData

suspend fun savePreferenceCollectorData(
    collector: ComplianceCollector,
    data: PreferenceCollectorData
) {
    if (Logger2.enabled) {
        Logger2.fileLogger.log("onSuccess() call")
    }

    // Marked shown before the save, so the flag stays set even if the save fails.
    val holder = collector.preferenceHolder as PreferenceHolder?
    holder!!.preferenceStateController.isShown = true

    val payload = data.payload!!
    val persistence = collector.persistenceController as PersistenceDataProvider?
    CoroutineUtils.withContext(persistence!!.dispatcher, PreferenceSaveBlock(payload, persistence, null))

    collector.updateShownPreferenceCollector()
    collector.resetPreferences()
}
