/*
 * Returns the private "FelisBillingCore" preferences. Before that, it moves the paid-user flag
 * over from the legacy store if neither PaidUser key exists yet.
 */
package billing.core

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.billing2.MigrationHolder
import app.billing2.PaidUserMigration
import legacyprefs.LegacyPreferences

internal class CorePreferencesProvider(
    private val contextProvider: ii.a_2<*>,
) : Bn.c_2<SharedPreferences> {
    override fun get(): SharedPreferences {
        val context = contextProvider.get() as Context
        // The migration dependency is resolved but not otherwise used here
        MigrationHolder.INSTANCE.get() as PaidUserMigration
        val corePrefs = context.getSharedPreferences("FelisBillingCore", Context.MODE_PRIVATE)

        // The migration runs only once, because afterwards "PaidUser.isPaidUser" exists and this
        // check fails. A missing legacy "iPU" is still written, as false. For example, legacy
        // iPU=true gives isPaidUser=true.
        if (
            !corePrefs.contains("PaidUser.isPaidUser")
            && !corePrefs.contains("PaidUser.ignoreConfigUpdate")
        ) {
            val legacyPrefs = LegacyPreferences.open(context)

            corePrefs.edit {
                putBoolean("PaidUser.isPaidUser", legacyPrefs.getBoolean("iPU", false))
            }

            // The legacy key is removed only after the core value has been written.
            legacyPrefs.edit {
                remove("iPU")
            }
        }

        return corePrefs
    }
}
