package consent.preferences

/** Told when a preference collection ended, answered or not. */
internal interface PreferenceCollectorListener {
    fun onPreferencesCollected()
}
