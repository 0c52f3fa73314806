/*
 * Shared TagLogger, created once with the tag InstallReferrer, for static use.
 */
package app.referrer;

import logging.LoggerFactory2;
import logging.TagLogger;

public abstract class InstallReferrerLogger {
    public static final TagLogger logger = LoggerFactory2.create("InstallReferrer");
}
