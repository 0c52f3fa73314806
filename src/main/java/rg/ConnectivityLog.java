package rg;

import hf.LoggerFactory2;
import hf.TagLogger;

public abstract class ConnectivityLog {
    /**
     * Shared logger for connectivity classes, created once when this class loads.
     */
    public static final TagLogger logger = LoggerFactory2.getLogger("ConnectivityObserver");
}
