/*
 * One logger tagged "Splash", created once and referenced by the splash coroutines.
 */
package app.splash;

import logging.LoggerFactory2;
import logging.TagLogger;

public abstract class SplashLog {
        public static final TagLogger logger = LoggerFactory2.create("Splash");
}
