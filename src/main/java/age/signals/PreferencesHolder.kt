/*
 * Pairs an activity with a dispatcher, so that query functions can share one private preferences
 * file named age_range_settings.
 */
package age.signals

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher

class PreferencesHolder(
    val context: Activity,
    val storageDispatcher: CoroutineDispatcher,
) {
    /**
     * The file is opened lazily, on whichever thread first reads it.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("age_range_settings", Context.MODE_PRIVATE)
    }

    companion object {
        /** The settings' preferences, for the query coroutines. */
        @JvmStatic
        fun `_access$getPreferences`(holder: PreferencesHolder): SharedPreferences = holder.preferences
    }
}
