/*
 * Checked exception that only wraps a cause; its message becomes the cause's toString, or null
 * when the cause is null.
 */
package app.network6;

public final class WrapperException extends Exception {
    public WrapperException(Throwable th) {
        super(th);
    }
}
