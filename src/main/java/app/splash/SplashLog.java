package app.splash;

import app.logging.LogTag;
import app.logging.LoggerFactory2;

public abstract class SplashLog {
        /**
         * One "Splash" logger, built at class load and shared by the splash coroutines.
         */
        public static final LogTag logger = LoggerFactory2.createLogger("Splash");
}
