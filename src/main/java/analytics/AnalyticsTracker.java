/*
 * Stores analytics events in a Room table named o7_analytics_events, and counts, trims and deletes
 * them through suspending Room helpers. Count, delete-oldest, insert and delete-by-seqNum each run
 * through DBUtil.performSuspending. The two batch operations run the interface's default bodies
 * inside one transaction by way of static bridge methods. Rows are ordered by seqNum, which
 * deleteOldestEvent uses to drop the lowest entry.
 */
package analytics;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Event store backed by a Room database. Each tracker creates its own AnalyticsEventInsertAdapter.
 */
public final class AnalyticsTracker implements EventStore {
    public static final AnalyticsTrackerCompanion Companion = new AnalyticsTrackerCompanion(null);
    public final RoomDatabase database;
    /**
     * Insert adapter that insertEvent uses to write one event row over the connection Room hands
     * in.
     */
    public final AnalyticsEventInsertAdapter eventStore;

    public AnalyticsTracker(RoomDatabase databaseClient) {
        this.database = databaseClient;
        this.eventStore = new AnalyticsEventInsertAdapter();
    }

    // Both defaults run inside one transaction, so their reads and writes commit together.
    @Override
    public Object insertWithOverflow(O7AnalyticsEvent event, int maxEvents, Continuation<? super Unit> continuation) {
        // The lambda goes through the static bridge, so the interface's default body runs with
        // this tracker as its receiver.
        return DBUtil.performInTransactionSuspending(database,
                c -> _access$insertWithOverflow$s1699210939(this, event, maxEvents, c), continuation);
    }

    @Override
    public Object sendEventsBatch(Function1<? super Continuation<? super List<Long>>, ?> events,
            Continuation<? super Unit> continuation) {
        return DBUtil.performInTransactionSuspending(database,
                c -> _access$sendEventsBatch$s1699210939(this, events, c), continuation);
    }

    // The interface's own bodies; javac can't name Kotlin's synthetic $suspendImpl statics.
    private Object defaultInsertWithOverflow(O7AnalyticsEvent event, int limit, Continuation continuation) {
        // Calls the interface's default body directly, bypassing this class's override, which
        // would otherwise open another transaction.
        return EventStore.super.insertWithOverflow(event, limit, continuation);
    }

    private Object defaultSendEventsBatch(Function1 sender, Continuation continuation) {
        return EventStore.super.sendEventsBatch(sender, continuation);
    }

    @Override
    public Object countEvents(Continuation<? super Integer> continuation) {
        // Read-only and outside a transaction; when no row comes back the result is 0, and the
        // count is narrowed from long to int.
        return DBUtil.performSuspending(database, true, false, connection -> {
            try (SQLiteStatement statement = connection.prepare("SELECT COUNT(*) FROM o7_analytics_events")) {
                return statement.step() ? (int) statement.getLong(0) : 0;
            }
        }, continuation);
    }

    @Override
    public Object deleteOldestEvent(Continuation<? super Unit> continuation) {
        // Runs as a write in a transaction; the subquery picks the lowest seqNum, so on an empty
        // table it matches no row and nothing is deleted.
        return DBUtil.performSuspending(database, false, true, connection -> {
            try (SQLiteStatement statement = connection.prepare(
                    "DELETE FROM o7_analytics_events WHERE seqNum = (SELECT MIN(seqNum) FROM o7_analytics_events)")) {
                statement.step();
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public Object insertEvent(O7AnalyticsEvent event, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(database, false, true, connection -> {
            eventStore.insert(connection, event);
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public Object deleteEvents(List<Long> seqNums, Continuation<? super Unit> continuation) {
        // One placeholder per id, built once before the query runs: ids [5, 9, 12] give "in
        // (?,?,?)" and are bound to positions 1 to 3.
        StringBuilder sql = new StringBuilder("DELETE FROM o7_analytics_events WHERE seqNum in (");
        for (int i = 0; i < seqNums.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        String query = sql.append(")").toString();
        return DBUtil.performSuspending(database, false, true, connection -> {
            try (SQLiteStatement statement = connection.prepare(query)) {
                for (int i = 0; i < seqNums.size(); i++) {
                    // SQLite binding indices start at 1, hence i + 1.
                    statement.bindLong(i + 1, seqNums.get(i));
                }
                statement.step();
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    // Bridges to the interface's default suspend implementations.
    public static final Object _access$insertWithOverflow$s1699210939(AnalyticsTracker tracker, O7AnalyticsEvent event, int limit, Continuation continuation) {
        return tracker.defaultInsertWithOverflow(event, limit, continuation);
    }

    public static final Object _access$sendEventsBatch$s1699210939(AnalyticsTracker tracker, Function1 sender, Continuation continuation) {
        return tracker.defaultSendEventsBatch(sender, continuation);
    }
}
