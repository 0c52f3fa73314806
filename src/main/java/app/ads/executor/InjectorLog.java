/*
 * Holds one shared logger, tagged ThreadPoolInjector, for the injection code.
 */
package app.ads.executor;

import logging.LoggerFactory2;
import logging.TagLogger;

public abstract class InjectorLog {
    public static final TagLogger log = LoggerFactory2.create("ThreadPoolInjector");
}
