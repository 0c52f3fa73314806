package age.signals;

import logging.LoggerFactory2;
import logging.TagLogger;

import time.Duration;
import time.DurationCompanion;
import time.DurationKt;
import time.DurationUnit;

public abstract class AgeRangeConstants {
    public static final TagLogger ageRangeKey = LoggerFactory2.create("AgeRange");
    public static final long timeout;

    static {
        DurationCompanion companion = Duration.Companion;
        // Ten seconds held as a Duration value, which is an encoded long, not milliseconds.
        timeout = DurationKt.toDuration(10, DurationUnit.SECONDS);
    }
}
