/*
 * Copies legacy analytics events into another database once, then removes the legacy file. Each
 * stored JSON string is parsed into an O7AnalyticsEvent, keeps its legacy sequence number, and is
 * handed to db as ContentValues.
 */
package analytics.legacy

import android.content.ContentValues
import app.json.JsonParser
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import dm.a_2
import o3.P_2
import y3.c_2

/**
 * Migrates existing analytics legacy events to felis SQLite.
 */
class LegacyEventMigrator(
    private val database: EventDatabase?,
    private val jsonParser: a_2<JsonParser>
) : P_2() {

    /**
     * A null database means there is nothing to migrate. Any exception, including a null parse
     * result, stops the loop and leads to two calls naming o7_analytics_events and its
     * SQLITE_SEQUENCE row. The legacy file is closed and deleted whether or not migration
     * succeeded.
     */
    override fun a(db: c_2) {
        if (database == null) {
            return
        }

        try {
            val parser = jsonParser.get()
            for (event in database.readAllEvents()) {
                val analyticsEvent = parser.fromJson(O7AnalyticsEvent::class.java, event.data)
                    ?: throw Exception("Parsing event failed: ${event.data}")

                // toInt keeps only the low 32 bits of the Long.
                analyticsEvent.seqNum = event.sequenceNumber.toInt()

                db.D0(analyticsEvent.toContentValues())
            }
        } catch (e: Exception) {
            db.f("o7_analytics_events", null, null)
            db.f("SQLITE_SEQUENCE", "NAME=?", arrayOf("o7_analytics_events"))
        } finally {
            database.close()
            database.context.deleteDatabase("bqevent.db")
        }
    }

    private fun O7AnalyticsEvent.toContentValues() =
        ContentValues().apply {
            put("seqNum", seqNum)
            put("gid", gid)
            put("eid", eid)
            put("rts", rts)
            put("p1", p1)
            put("p2", p2)
            put("p3", p3)
            put("p4", p4)
            put("p5", p5)
            put("data", data)
            put("reportingId", reportingId)
            put("res", res)
            put("appVersion", appVersion)
            put("sid", sid)
            put("usid", usid)
            put("wifi", wifi)
            put("rtzo", rtzo)
            put("oDE", oDE)
            put("immediate", false)
        }
}
