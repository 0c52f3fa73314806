package app.installedapps;

import timing.Duration;
import timing.Duration2;
import timing.DurationKt;
import timing.TimeUnit2;
import logger.LoggerFactory2;
import logger.TagLogger;

public abstract class InstalledAppsConstants {

    /**
     * 100 milliseconds, in the long form that DurationKt.toDuration returns.
     */
    public static final long TIMEOUT;

    public static final TagLogger LOG = LoggerFactory2.create("InstalledAppsBinding");

    static {
        Duration companion = Duration2.INSTANCE;

        TIMEOUT = DurationKt.toDuration(100, TimeUnit2.MILLISECONDS);
    }
}
