package app.preferences

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Wraps the preferences file [name]: reads go to [preferences] as they are; apply() hands each
 * commit to [dispatcher], which runs them one at a time, in order, off the caller's thread.
 */
class EncryptedPreferences(
    val name: String,
    private val preferences: SharedPreferences,
    private val dispatcher: CoroutineDispatcher
) : SharedPreferences by preferences {

    override fun edit(): SharedPreferences.Editor = Editor(preferences.edit())

    private inner class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        override fun putString(key: String?, value: String?) = apply { editor.putString(key, value) }
        override fun putStringSet(key: String?, values: MutableSet<String>?) = apply { editor.putStringSet(key, values) }
        override fun putInt(key: String?, value: Int) = apply { editor.putInt(key, value) }
        override fun putLong(key: String?, value: Long) = apply { editor.putLong(key, value) }
        override fun putFloat(key: String?, value: Float) = apply { editor.putFloat(key, value) }
        override fun putBoolean(key: String?, value: Boolean) = apply { editor.putBoolean(key, value) }
        override fun remove(key: String?) = apply { editor.remove(key) }
        override fun clear() = apply { editor.clear() }
        override fun commit() = editor.commit()
        override fun apply() {
            dispatcher.dispatch(EmptyCoroutineContext, Runnable { editor.commit() })
        }
    }
}
