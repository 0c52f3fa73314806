/*
 * Holds one shared static logger created with an install-detector tag.
 */
package app.billing.install;

import logging.LoggerFactory2;

public abstract class InstallDetectorLog {

    public static final logging.TagLogger logger = LoggerFactory2.INSTANCE.create("FelisInstallDetector");
}
