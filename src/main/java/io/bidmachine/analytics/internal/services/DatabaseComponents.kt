package io.bidmachine.analytics.internal.services

import android.content.Context
import io.bidmachine.analytics.internal.db.SqliteOpenHelper
import io.bidmachine.analytics.internal.tables.FirstTable
import io.bidmachine.analytics.internal.tables.FirstTableDao
import io.bidmachine.analytics.internal.tables.SecondTable
import io.bidmachine.analytics.internal.tables.SecondTableDao
import io.bidmachine.analytics.internal.tables.ThirdTable
import io.bidmachine.analytics.internal.tables.ThirdTableDao
import io.bidmachine.analytics.internal.prefs.KeyValueStore
import io.bidmachine.analytics.internal.prefs.SharedPrefsStore

/**
 * Holds the persistent storage: the SQLite tables ([FirstTableDao], [SecondTableDao],
 * [ThirdTableDao]) and the key-value store used by [EventComponents].
 */
internal class DatabaseComponents(context: Context) {

    val context = context.applicationContext

    /**
     * Nothing opens the database until a table is first read. That first read then opens the
     * writable handle every table shares.
     */
    private val sqliteOpenHelper by lazy { SqliteOpenHelper(this.context) }

    /** Writable database handle shared by all tables. */
    private val database by lazy { sqliteOpenHelper.writableDatabase }

    /**
     * prepare() runs once, on first read, before the DAO is returned. The third table is created
     * without it.
     */
    val firstTable: FirstTableDao by lazy { FirstTable(database).apply { prepare() } }

    val thirdTable: ThirdTableDao by lazy { ThirdTable(database) }

    val secondTable: SecondTableDao by lazy { SecondTable(database).apply { prepare() } }

    /** Key-value store on top of the default shared preferences file. */
    val sharedPrefsStore: KeyValueStore by lazy { SharedPrefsStore(this.context) }
}
