/*
 * Mutable holder of four long values, with one calculation that uses threshold as an exclusive
 * upper bound.
 */
package app.ads;

public final class TimeRange {

    public long startMillis;

    public long endMillis;

    public long counter;

    public long threshold;


    /**
     * With threshold 5000, offsetFrom(200, 8000) returns 3000, while a first argument of 0 or 5000
     * returns 0.
     */
    public final long offsetFrom(long retryDelayMs, long bannerUpdateDelayMs) {
        boolean inWindow = 1L <= retryDelayMs && retryDelayMs < threshold;
        return inWindow ? bannerUpdateDelayMs - threshold : 0L;
    }

}
