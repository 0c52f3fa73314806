/*
 * Supplies the user-support SharedPreferences and moves one flag out of the legacy preferences on
 * first access. The new key being present marks the move as done. Otherwise the legacy boolean,
 * defaulting to false, is copied in and then removed from the legacy store. The same preferences
 * object is returned either way.
 */
package app.usersupport

import android.content.Context
import androidx.core.content.edit
import app.inject.Provider2
import app.migration.MigrationHolder
import app.migration.UserSupportMigration
import app.preferences.LegacyPrefs
import app.provider.registry.ServiceProvider

class UserSupportPrefsProvider(private val preferencesProvider: ServiceProvider) :
    Provider2<Any> {
    override fun get(): Any {
        val context = preferencesProvider.get() as Context
        // The migration is resolved before the preferences are opened.
        val storage = MigrationHolder.migrationProvider.get() as UserSupportMigration
        val userSupportPrefs = context.getSharedPreferences("FelisUserSupport", Context.MODE_PRIVATE)
        if (userSupportPrefs.contains("shouldShowPendingMessage")) {
            return userSupportPrefs
        }
        val legacyPrefs = LegacyPrefs.legacyPreferences(context)
        userSupportPrefs.edit { putBoolean("shouldShowPendingMessage", legacyPrefs.getBoolean("shouldShowUserSupportPendingMessage", false)) }
        // Removed only after the value has been read and written to the new store, so it is not
        // lost.
        legacyPrefs.edit { remove("shouldShowUserSupportPendingMessage") }
        return userSupportPrefs
    }
}
