/*
 * Returns the FelisPermissions preferences, first moving per-type legacy counts and granted flags
 * out of the app preferences when the new file has no permission keys yet.
 */
package app.permissions

import android.content.Context
import android.content.SharedPreferences
import app.loading.ServiceProvider
import dagger.internal.Factory
import preferences.AppPreferences
import permission.PermissionKeys
import permission.PermissionType
import permission.PermissionsMigration

class PermissionsMigrationProvider(
    val contextProvider: ServiceProvider
) : Factory<SharedPreferences> {

    override fun get(): SharedPreferences {
        val context = contextProvider.get() as Context
        val migration = PermissionKeys.migrationProvider.get() as PermissionsMigration
        val permissionsPrefs = context.getSharedPreferences(
            "FelisPermissions",
            Context.MODE_PRIVATE
        )

        val existingKeys = permissionsPrefs.all.keys
        // Any count or granted key for any type means migration already ran, so it is skipped.
        val permissionsExist = PermissionType.values().any { type ->
            existingKeys.contains(PermissionKeys.intKey(type)) ||
                existingKeys.contains(PermissionKeys.grantedKey(type))
        }
        if (permissionsExist) return permissionsPrefs

        val prefs = AppPreferences.getPreferences(context)
        for (type in PermissionType.values()) {
            val originalKey = type.legacyKey
            // Only types whose legacy count key exists are moved; a missing granted flag becomes
            // false.
            if (prefs.contains(originalKey)) {
                val countValue = prefs.getInt(originalKey, 0)
                val grantedValue = prefs.getBoolean("${originalKey}_granted", false)
                // apply writes to memory at once and to disk later, so the returned preferences
                // already see these values.
                permissionsPrefs.edit().apply {
                    putInt(PermissionKeys.intKey(type), countValue)
                    putBoolean(PermissionKeys.grantedKey(type), grantedValue)
                    apply()
                }
                // Legacy entries are cleared after copying; for a key X this removes X, X_granted
                // and Xall.
                prefs.edit().apply {
                    remove(originalKey)
                    remove("${originalKey}_granted")
                    remove("${originalKey}all")
                    apply()
                }
            }
        }
        return permissionsPrefs
    }
}
