package preferences

import android.content.SharedPreferences

/** The long stored under [key], or [default] when it is absent or stored as another type. */
fun SharedPreferences.getLongOrDefault(key: String, default: Long): Long =
    try {
        getLong(key, default)
    } catch (e: ClassCastException) {
        default
    }
