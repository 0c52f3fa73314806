/*
 * Lists ad error kinds, each paired with a fixed lowercase hyphenated string kept in value.
 */
package adError;

public enum AdErrorCode {
    SDK_NOT_INITIALIZED("sdk-not-initialized"),

    SDK_INTERNAL_ERROR("sdk-internal-error"),

    /**
     * The string here adds "-received", so it is not derived from the constant's name.
     */
    SDK_INVALID_REQUEST("sdk-invalid-request-received"),

    SDK_NETWORK_ERROR("sdk-network-error"),

    SDK_TIMEOUT("sdk-timeout"),

    TIMEOUT("timeout"),

    NO_FILL("no-fill"),

    FILTERED("filtered"),

    OTHER("other");

    public final String value;

    private AdErrorCode(String value) {
        this.value = value;
    }
}
