/*
 * A Room callback whose a hook first migrates the database through the upgrade and then passes it
 * to each callback in the set.
 */
package app.analytics.database

import analytics.upgrade.AnalyticsUpgrade
import androidx.room.P_2

class AnalyticsDatabaseCallback(
    private val upgrade: AnalyticsUpgrade,
    private val callbacks: Set<@JvmSuppressWildcards C3.a_2>
) : P_2() {
    override fun a(db: J3.c_2) {
        // The upgrade runs before the set's callbacks, so they see the migrated database.
        upgrade.migrate(db)
        for (callback in callbacks) {
            callback.b(db)
        }
    }
}
