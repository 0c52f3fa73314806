package app.exception;

/**
 * Checked exception carrying only its type; it declares no fields or constructors.
 */
public final class FetchException extends Exception {
    // No methods
}
