package app.analytics.event;

import ads.model.AnalyticsEvent;

public final class AnalyticsEventRecord extends AnalyticsEvent {
    /**
     * Passes every field through (the parent takes the event id first); p3, p4 and res may be null.
     */
    public AnalyticsEventRecord(String groupId, String eventId, String p1, String p2, Long p3, Long p4, String p5, String data, Long res, boolean immediate) {
        super(eventId, groupId, p1, p2, p3, p4, p5, data, res, immediate);
    }
}
