/*
 * Reads events from the legacy bqevent.db SQLite file so they can be migrated. onCreate and
 * onUpgrade do nothing, so this helper only opens the file and never creates or alters the event
 * table.
 */
package analytics.legacy

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class EventDatabase(val context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {

        private const val DATABASE_NAME = "bqevent.db"
        private const val DATABASE_VERSION = 1
    }

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Returns every row of the event table in ascending seqnum order, or an empty list when the
     * table has no rows. getColumnIndexOrThrow throws if either column is missing.
     */
    fun readAllEvents(): ArrayList<O7AnalyticsLegacyEvent> {
        val analyticsEvents = ArrayList<O7AnalyticsLegacyEvent>()

        readableDatabase.query(
            "event",
            arrayOf("seqnum", "data"),
            null, null, null, null,
            "seqnum ASC",
            null
        ).use {
            val sequenceNumberColumnIndex = it.getColumnIndexOrThrow("seqnum")
            val dataColumnIndex = it.getColumnIndexOrThrow("data")

            while (it.moveToNext()) {
                val sequenceNumber = it.getLong(sequenceNumberColumnIndex)
                val data = it.getString(dataColumnIndex)

                analyticsEvents.add(O7AnalyticsLegacyEvent(sequenceNumber, data))
            }
        }

        return analyticsEvents
    }
}
