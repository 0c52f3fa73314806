/*
 * Provides the app's private FelisCore preferences after bringing them up to date with the current
 * build. When the stored version code differs from the app's, every injected migration runs with
 * the previously stored version, and then the current version is written. Later calls find the
 * versions equal and skip the migrations.
 */
package app.startup

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.internal.Factory
import dagger.internal.InstanceFactory
import dagger.internal.SetFactory
import environment.EnvironmentInfo
import environment.EnvironmentProvider
import migration.Migration

class VersionMigrationPreferencesFactory(
    private val contextProvider: InstanceFactory<Context>,
    private val environmentInfoProvider: EnvironmentInfoFactory,
    private val migrationsProvider: SetFactory<Migration>
) : Factory<SharedPreferences> {

    override fun get(): SharedPreferences {
        val context = contextProvider.get()
        val environmentInfo = environmentInfoProvider.get() as EnvironmentInfo
        val migrations = migrationsProvider.get()
        val preferences = context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
        val currentVersion = (environmentInfo as EnvironmentProvider).versionCode()
        // The value is -1 when no version has been stored yet, so on a first install every
        // migration receives -1.
        val lastVersion = preferences.getLong(COLUMN_VERSION, -1L)

        // Any difference runs the migrations, including a downgrade; for example, going from
        // stored 118 to current 120 passes 118 to each migration and then stores 120.
        if (currentVersion != lastVersion) {

            // The migrations run in the set's iteration order; if one throws, the new version is
            // not saved and the next get() runs them all again.
            for (migration in migrations) {
                migration.apply(context, preferences, lastVersion)
            }

            preferences.edit {
                putLong(COLUMN_VERSION, currentVersion)
            }
        }

        return preferences
    }

    private companion object {

        const val COLUMN_VERSION = "versionCode"
    }
}
