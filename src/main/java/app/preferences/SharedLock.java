package app.preferences;

/**
 * Holds one global monitor object for code that synchronises on it.
 */
public abstract class SharedLock {

    public static final Object LOCK = new Object();
}
