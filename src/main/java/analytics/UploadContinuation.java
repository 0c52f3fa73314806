/*
 * Continuation for EventStorage.upload that keeps its string, timestamp and counter values across
 * suspension. On resume it stores the result, sets the sign bit of state, and calls upload again
 * with a null first argument and itself.
 */
package analytics;

import app.analytics2.AnalyticsEvent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadContinuation extends ContinuationImpl {
    public String name;
    public long durationMillis;
    public int retryCount;
    public int state;
    public final EventStorage owner;
    public String source;
    /**
     * startTime, endTime, fromTimestamp and toTimestamp are boxed Longs, so each may hold null.
     */
    public Long startTime;
    public String type;
    public AnalyticsEvent batch;
    public Long endTime;
    public String label;
    public Long toTimestamp;
    public Object result;
    public String key;
    public Long fromTimestamp;
    public String sessionId;

    public UploadContinuation(EventStorage eventStorage, Continuation continuation) {
        super(continuation);
        this.owner = eventStorage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.upload(null, this);
    }
}
