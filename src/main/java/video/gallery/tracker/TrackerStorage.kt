package video.gallery.tracker

import android.content.SharedPreferences
import androidx.core.content.edit
import app.network6.JsonParser
import dagger.Lazy

/** Keeps each [TrackerKey]'s value as JSON in the video gallery's preferences, under the key's name. */
class TrackerStorage(private val prefs: Lazy<SharedPreferences>, val json: JsonParser) {

    fun get(key: TrackerKey): Any? = prefs.get().getString(key.name, null)?.let { json.fromJson(key.type, it) }

    /** A null value removes the key. */
    fun save(key: TrackerKey, value: Any?) = prefs.get().edit {
        if (value == null) remove(key.name) else putString(key.name, json.toJsonClass(key.type, value))
    }
}
