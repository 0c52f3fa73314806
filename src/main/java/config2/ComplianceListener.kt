package config2

/**
 * Told of the compliance module's state: its start, each change or update, and the end of a
 * preferences collection.
 */
interface ComplianceListener {
    fun onComplianceInitialized()

    fun onComplianceChanged(changes: ArrayList<*>)

    fun onComplianceUpdated()

    fun onUserPreferencesCollected()
}
