package analytics

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent

@Dao
internal interface EventStore {

    // Drops the oldest event once the table holds maxEvents or more, then stores the new one.
    @Transaction
    suspend fun insertWithOverflow(event: O7AnalyticsEvent, maxEvents: Int = 500000) {
        // Count, delete and insert share one transaction. With maxEvents 3 and 3 rows, the oldest
        // is dropped and the table ends at 3.
        if (countEvents() >= maxEvents) {
            deleteOldestEvent()
        }
        insertEvent(event)
    }

    // Removes the events whose sequence numbers the block returns.
    @Transaction
    suspend fun sendEventsBatch(events: suspend () -> List<Long>) {
        // The block runs inside the transaction, so its reads and this delete commit together. An
        // empty list deletes nothing.
        deleteEvents(events())
    }

    @Query("SELECT COUNT(*) FROM o7_analytics_events")
    suspend fun countEvents(): Int

    /**
     * The smallest seqNum counts as the oldest event.
     */
    @Query("DELETE FROM o7_analytics_events WHERE seqNum = (SELECT MIN(seqNum) FROM o7_analytics_events)")
    suspend fun deleteOldestEvent()

    @Insert
    suspend fun insertEvent(event: O7AnalyticsEvent)

    @Query("DELETE FROM o7_analytics_events WHERE seqNum in (:seqNums)")
    suspend fun deleteEvents(seqNums: List<Long>)

}
