/*
 * One process-wide flag, false at start, that is set and read atomically across threads.
 */
package app.splash;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SplashState {
    public static final AtomicBoolean startedFlag = new AtomicBoolean(false);
}
