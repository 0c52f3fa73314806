/*
 * Checked exception, built either from a message or from a wrapped cause.
 */
package app.cache2;

public final class CacheException extends Exception {

    public CacheException(String message) {
        super(message);
    }

    public CacheException(Throwable cause) {
        super(cause);
    }
}
