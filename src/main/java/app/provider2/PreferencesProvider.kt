/*
 * Opens the app's shared preferences and, whenever the stored version code differs from the
 * current one, runs every migration step before returning them.
 */
package app.provider2

import android.content.Context
import android.content.SharedPreferences
import environment.EnvironmentInfo
import app.util.MigrationStep
import di.ActivityHolder
import di.Provider2
import di.SetProvider

class PreferencesProvider(
    val contextSource: ActivityHolder,
    val environmentInfoProvider: EnvironmentInfoProvider,
    val migrationsProvider: SetProvider
) : Provider2 {
    override fun get(): Any {
        val context = contextSource.instance as Context
        val envInfo = environmentInfoProvider.get() as EnvironmentInfo
        val migrations = migrationsProvider.get() as Set<MigrationStep>

        val prefs: SharedPreferences = context.getSharedPreferences("FelisCore", 0)
        val currentVersion = envInfo.versionCode()
        // A value of -1 means no version has been stored yet, so on a first launch every step
        // receives -1 as the previous version.
        val storedVersion = prefs.getLong("versionCode", -1L)

        // Any difference triggers migration, including a current version lower than the stored
        // one.
        if (currentVersion != storedVersion) {
            for (step in migrations) {
                step.migrate(context, prefs, storedVersion)
            }
            // Saved only after all steps finish, so a crash mid-migration reruns every step next
            // time; e.g. stored 41 and current 42 runs the steps with 41, saves 42, and later
            // launches skip them.
            prefs.edit().putLong("versionCode", currentVersion).apply()
        }

        return prefs
    }
}
