package app.analytics.settings

import android.content.SharedPreferences

/** Analytics flags kept in preferences; a flag never written reads as null. */
class SettingsStore(private val preferences: SharedPreferences) {
    fun getFlag(key: String?): Boolean? =
        if (key != null && preferences.contains(key)) preferences.getBoolean(key, false) else null
}
