package app.preferences

import android.content.SharedPreferences

/** The string stored under [key], or null when it is absent or stored as another type. */
fun SharedPreferences.getStringSafe(key: String): String? =
    try {
        getString(key, null)
    } catch (e: ClassCastException) {
        null
    }
