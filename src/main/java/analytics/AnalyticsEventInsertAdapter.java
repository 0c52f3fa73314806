package analytics;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent;

/**
 * Writes one O7AnalyticsEvent into o7_analytics_events. The columns carry the event's JSON names, as
 * the store's queries name seqNum; a sequence number of 0 lets the table assign the next one.
 */
final class AnalyticsEventInsertAdapter extends EntityInsertAdapter<O7AnalyticsEvent> {

    @Override
    protected String createQuery() {
        return "INSERT OR ABORT INTO `o7_analytics_events` (`seqNum`,`gid`,`eid`,`rts`,`p1`,`p2`,`p3`,`p4`,`p5`,`data`,"
                + "`reportingId`,`res`,`appVersion`,`sid`,`usid`,`wifi`,`rtzo`,`oDE`) "
                + "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, O7AnalyticsEvent event) {
        statement.bindLong(1, event.getSequenceNumber());
        statement.bindText(2, event.getGroupId());
        statement.bindText(3, event.getEventId());
        bindLong(statement, 4, event.getTimeStamp());
        bindText(statement, 5, event.getParam1());
        bindText(statement, 6, event.getParam2());
        bindLong(statement, 7, event.getParam3());
        bindLong(statement, 8, event.getParam4());
        bindText(statement, 9, event.getParam5());
        bindText(statement, 10, event.getData());
        bindText(statement, 11, event.getReportingId());
        bindLong(statement, 12, event.getElapsedTime());
        statement.bindText(13, event.getAppVersion());
        statement.bindLong(14, event.getSessionId());
        bindLong(statement, 15, event.getEngineSessionId());
        statement.bindLong(16, event.getNetwork());
        statement.bindLong(17, event.getTimeZoneOffset());
        Boolean onDemand = event.isOnDemand();
        if (onDemand == null) {
            statement.bindNull(18);
        } else {
            statement.bindLong(18, onDemand ? 1 : 0);
        }
    }

    private static void bindLong(SQLiteStatement statement, int index, Long value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    private static void bindText(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindText(index, value);
        }
    }
}
