package compliance.preferences

/** Told when the preference settings screen closes. */
internal interface CollectorCallback {
    fun onPreferenceSettingsClosed()
}
