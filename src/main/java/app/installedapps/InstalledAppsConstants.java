/*
 * Holds a timeout value and a logger created once under the InstalledAppsBinding tag.
 */
package app.installedapps;

import logging.LoggerFactory2;
import logging.TagLogger;

public abstract class InstalledAppsConstants {

    /**
     * 100 milliseconds.
     */
    public static final long TIMEOUT = 100;

    public static final TagLogger LOG = LoggerFactory2.INSTANCE.create("InstalledAppsBinding");
}
