/*
 * Fixed default durations for loading, bidding, retries, strategy timing and display, computed
 * once in the static block. Helpers turn a duration back into whole seconds as an int, and one of
 * them also accepts null.
 */
package app.rtb5;

import time.Duration;
import time.DurationCompanion;
import time.DurationKt;
import time.TimeUnit2;

public abstract class AdTimeouts {
    public static final long defaultBannerRetryLoadInterval;
    public static final long defaultBidTimeout;
    public static final long defaultDisplayStrategyAdapterShowTimeout;
    public static final long defaultLoadTimeout;
    public static final long defaultRetryInterval;
    public static final long defaultStrategyTimeout;

    static {
        DurationCompanion companion = Duration.Companion;
        TimeUnit2 seconds = TimeUnit2.SECONDS;
        // Each value is the long returned by toDuration; it must be converted with
        // Duration.toLong, as the helpers below do, rather than read as a plain count.
        defaultLoadTimeout = DurationKt.toDuration(300, seconds);
        defaultBidTimeout = DurationKt.toDuration(10, seconds);
        defaultRetryInterval = DurationKt.toDuration(15, seconds);
        defaultStrategyTimeout = DurationKt.toDuration(20, seconds);
        defaultBannerRetryLoadInterval = DurationKt.toDuration(5, seconds);
        defaultDisplayStrategyAdapterShowTimeout = DurationKt.toDuration(3, seconds);
    }

    /**
     * Getter for the 5-second banner retry load default.
     */
    public static final long access$getDefaultBannerRetryLoadInterval$p() {
        return defaultBannerRetryLoadInterval;
    }

    /**
     * Getter for the 3-second display strategy adapter show default.
     */
    public static final long access$getDefaultDisplayStrategyAdapterShowTimeout$p() {
        return defaultDisplayStrategyAdapterShowTimeout;
    }

    /**
     * Converts to seconds with Duration.toLong and narrows the result to int; for example, the
     * 300-second load timeout gives 300.
     */
    public static final int _access$wholeSecondsInt_LRDsOJo(long duration) {
        DurationCompanion companion = Duration.Companion;
        return (int) Duration.toLong(duration, TimeUnit2.SECONDS);
    }

    /**
     * Unboxes the Duration and converts it the same way; a null input returns null instead of
     * throwing.
     */
    public static final Integer _access$wholeSecondsIntOrNull_BwNAW2A(Duration duration) {
        if (duration != null) {
            return (int) Duration.toLong(duration.unbox_impl(), TimeUnit2.SECONDS);
        }
        return null;
    }
}
