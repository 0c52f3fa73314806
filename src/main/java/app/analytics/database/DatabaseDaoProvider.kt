/*
 * Returns the EventStore of the database from the database provider, passing the store to e_2.h
 * before returning it.
 */
package app.analytics.database

import analytics.EventStore
import com.google.ads.interactivemedia.v3.impl.e_2

class DatabaseDaoProvider(
    private val databaseProvider: FelisDatabaseProvider
): Bn.c_2<EventStore> {

    override fun get(): EventStore {
        val database = databaseProvider.get()
        return database.eventStore().also { e_2.h(it) }
    }
}
