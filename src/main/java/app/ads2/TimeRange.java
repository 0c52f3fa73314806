/*
 * Millisecond span fields, with a delay adjustment based on windowMs.
 */
package app.ads2;

public final class TimeRange {
	public long startMs;
	public long endMs;
	public long pauseMs;
	public long windowMs;

	public final long adjustedDelay(long elapsed, long delay) {
		long window = this.windowMs;
		// With window 5000, delay 8000 and elapsed 2000 this gives 3000; elapsed 0 or at least
		// 5000 gives 0.
		if (1 <= elapsed && elapsed < window) {
			return delay - window;
		}
		return 0L;
	}
}
