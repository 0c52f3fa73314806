/*
 * Holds a logger tagged AgeRange and a ten-second timeout, both built once when the class
 * initialises.
 */
package age.signals;

import logging.LoggerFactory2;
import logging.TagLogger;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class AgeRangeConstants {
    public static final TagLogger ageRangeKey = LoggerFactory2.create("AgeRange");
    public static final long timeout;

    static {
        Duration.Companion companion = Duration.Companion;
        // The long holds Kotlin's encoded Duration, not a raw count of seconds.
        timeout = DurationKt.toDuration(10, DurationUnit.SECONDS);
    }
}
