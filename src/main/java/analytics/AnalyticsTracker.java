package analytics;

import androidx.room.RoomDatabase;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent;

import kotlin.coroutines.Continuation;

/**
 * Event store backed by a Room database. Each tracker creates its own AdListener2.
 */
public final class AnalyticsTracker implements EventStore {
    public static final AdWebController Companion = new AdWebController(null);
    public final RoomDatabase database;
    public final AdListener2 eventStore;

    public AnalyticsTracker(RoomDatabase databaseClient) {
        this.database = databaseClient;
        this.eventStore = new AdListener2();
    }

    // Bridges to the interface's default suspend implementations.
    public static final Object _access$insertWithOverflow$s1699210939(AnalyticsTracker tracker, O7AnalyticsEvent event, int limit, Continuation continuation) {
        return EventStore.insertWithOverflow$suspendImpl(tracker, event, limit, continuation);
    }

    /**
     * Like the insert bridge, this passes the tracker itself, so the interface's default body runs
     * against this instance.
     */
    public static final Object _access$sendEventsBatch$s1699210939(AnalyticsTracker tracker, Nr.e_2 sender, Continuation continuation) {
        return EventStore.sendEventsBatch$suspendImpl(tracker, sender, continuation);
    }
}
