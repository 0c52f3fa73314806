/*
 * Declares storage for queued analytics events, plus default helpers that cap size on insert and
 * delete what a send reports.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import analytics.CutoffTime

internal interface O7AnalyticsEventsDao {
    suspend fun insertEvent(event: O7AnalyticsEvent)

    suspend fun getEvents(limit: Int): List<O7AnalyticsEvent>

    suspend fun deleteSentEvents(ids: List<Int>)

    suspend fun getEventCount(): Int

    suspend fun queryEvents(): List<O7AnalyticsEvent>

    suspend fun deleteOldestEvents()

    suspend fun deleteEventsBefore(cutoff: CutoffTime)

    /**
     * When the count reaches maxDbSize, the oldest events are trimmed before inserting, so at
     * exactly 500000 a trim happens first.
     */
    suspend fun insertWithOverflow(event: O7AnalyticsEvent, maxDbSize: Int = 500_000) {
        if (getEventCount() >= maxDbSize) deleteOldestEvents()
        insertEvent(event)
    }

    /**
     * If the request throws, nothing is deleted and the events stay queued.
     */
    suspend fun sendEventsBatch(request: suspend () -> List<Int>) {
        // Deletes the events whose ids the request returns.
        deleteSentEvents(request())
    }
}
