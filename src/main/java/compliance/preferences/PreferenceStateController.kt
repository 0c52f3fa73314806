package compliance.preferences

import compliance.persistence.PersistenceDataController

/**
 * Follows the user's answers across a collection: [updateInternalState] takes them as they are,
 * [preferenceChanges] tells which collectors' answers changed since. [isShown] is set once a
 * collector of the collection was answered.
 */
internal class PreferenceStateController(private val persistenceDataController: PersistenceDataController) {
    @Volatile
    var isShown = false

    private var known: Map<String, Any>? = null

    fun updateInternalState() {
        known = persistenceDataController.readData().config.subjectPreferences
        isShown = false
    }

    /** The ids of the collectors whose answers changed, or null when none did; the answers are then taken as known. */
    fun preferenceChanges(): List<String>? {
        val now = persistenceDataController.readData().config.subjectPreferences.orEmpty()
        val before = known.orEmpty()
        known = now
        return (now.keys + before.keys).filter { now[it] != before[it] }.ifEmpty { null }
    }
}
