/*
 * Immutable ad error holding a code and message, plus an optional domain and reason.
 */
package adError;

public final class AdError {
    public final AdErrorCode code;
    public final String domain;
    public final String message;
    public final String reason;

    /**
     * Sets domain and reason to null, so readers of those fields must allow for both being absent.
     */
    public AdError(AdErrorCode adErrorCode, String message) {
        this.domain = null;
        this.reason = null;
        this.code = adErrorCode;
        this.message = message;
    }

    public AdError(AdErrorCode adErrorCode, String message, String domain, String reason) {
        this.code = adErrorCode;
        this.message = message;
        this.domain = domain;
        this.reason = reason;
    }
}
