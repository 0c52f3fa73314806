package app.persistence

import app.compliance4.PersistenceDataController
import app.metadata.AppMetadata
import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ConfigRepository

class DataFetcher(
    val source: AnalyticsHolder,
    val persistenceDataController: PersistenceDataController,
) {
    /**
     * Loads the metadata and returns its value, or null when none was loaded.
     */
    suspend fun fetch(): Any? {
        // Fails with ClassCastException unless source is a ConfigRepository; missing metadata
        // yields null.
        val metadata = (source as ConfigRepository).fetchMetadata() as AppMetadata?
        return metadata?.value
    }
}
