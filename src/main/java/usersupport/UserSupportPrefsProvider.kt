/*
 * Supplies the user-support SharedPreferences and, on first access, moves the pending-message flag
 * over from the default app preferences.
 */
package usersupport

import android.content.Context
import android.content.SharedPreferences
import flags.FeatureFlags
import flags.UserSupportMigration
import preferences.AppPreferences
import provider.ContextProvider

class UserSupportPrefsProvider(private val contextProvider: ContextProvider) :
    inject.Factory<SharedPreferences> {
    override fun get(): SharedPreferences {
        val context: Context = contextProvider.get()
        // Resolved here but not used further
        val userSupportMigration: UserSupportMigration = FeatureFlags.features.get()
        val prefs = context.getSharedPreferences("FelisUserSupport", Context.MODE_PRIVATE)

        // Move the pending-message flag out of the legacy preferences once
        if (!prefs.contains("shouldShowPendingMessage")) {
            val oldPrefs = AppPreferences.getDefault(context)
            prefs.edit()
                .putBoolean(
                    "shouldShowPendingMessage",
                    oldPrefs.getBoolean("shouldShowUserSupportPendingMessage", false)
                )
                .apply()
            // A missing legacy value is copied as false, and the legacy key is removed either way.
            oldPrefs.edit().remove("shouldShowUserSupportPendingMessage").apply()
        }

        return prefs
    }
}
