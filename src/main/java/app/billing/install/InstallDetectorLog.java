package app.billing.install;

import app.logging.LogTag;
import app.logging.LoggerFactory2;

public abstract class InstallDetectorLog {

    /**
     * One shared logger, created once when the class loads.
     */
    public static final LogTag logger = LoggerFactory2.getLogger("FelisInstallDetector");
}
