/*
 * Builds the Room database "felis.db" from the context, upgrade, executor and migration set that
 * the providers supply. The builder gets an AnalyticsDatabaseCallback built from the same upgrade
 * and migration set, and the executor is assigned to builder.f. Each element of the set is then
 * added through builder.a, and FelisDatabaseMigration(1, 2) is added after them, before builder.b
 * builds the result. Each get call makes a new builder and database.
 */
package app.analytics.database

import android.content.Context
import androidx.room.J_2
import analytics.upgrade.AnalyticsUpgradeProvider
import app.graphics.PackageNameSet
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabaseMigration
import java.util.concurrent.Executor

class FelisDatabaseProvider(
    private val contextProvider: Eh.a_2<Context>,
    private val upgradeProvider: AnalyticsUpgradeProvider,
    private val executorProvider: Bn.e_2<Executor>,
    private val migrationsProvider: Bn.c_2<Set<@JvmSuppressWildcards C3.a_2>>
): Bn.c_2<FelisDatabase> {

    override fun get(): FelisDatabase {
        val context = contextProvider.get()
        val upgrade = upgradeProvider.get()
        val executor = executorProvider.get()
        val migrations = migrationsProvider.get()

        val builder = J_2.a(context, FelisDatabase::class.java, "felis.db")
        // The set given to the callback is also added below as migrations, so each element is used
        // in both places.
        builder.d.add(AnalyticsDatabaseCallback(upgrade, migrations))

        builder.f = executor


        // Main legacy migrations
        for (migration in migrations) {
            builder.a(migration)
        }

        // Current migrations
        for (migration in PackageNameSet.of(
            FelisDatabaseMigration(1, 2)
        )) {
            // The (1, 2) migration is always added after every element of the injected set.
            builder.a(migration)
        }

        return builder.b()
    }
}
