/*
 * Keeps the last AutoNews show time in SharedPreferences and reads 0 when none is stored. The
 * preferences are fetched through dagger Lazy on every get and set.
 */
package di2

import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.Lazy

class PrefsAutoNewsRepository(
    private val prefs: Lazy<SharedPreferences>
) : AutoNewsRepository {
    override var lastAutoNewsTime: Long
        get() = prefs.get().getLong(LAST_SHOW_TIME_KEY, 0L)
        set(value) {
            prefs.get().edit {
                putLong(LAST_SHOW_TIME_KEY, value)
            }
        }

    companion object {
        private const val LAST_SHOW_TIME_KEY = "AutoNews.lastShowTime"
    }
}
