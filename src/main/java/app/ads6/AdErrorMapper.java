/*
 * Turns a numeric error string into an AdRequestError whose code comes from a fixed table, always
 * with the same message and null extra fields.
 */
package app.ads6;

import adError.AdErrorCode;
import ads.mediation.AdRequestError;

/**
 *  Maps an AppLovin error code to an ad request error.
 */
public final class AdErrorMapper {
    public static AdRequestError parseError(String str) {
        // A null string gives OTHER without any parsing.
        if (str == null) {
            return new AdRequestError(AdErrorCode.OTHER, "Failed to receive ad.", null, null);
        }
        // A non-numeric string makes Integer.parseInt throw NumberFormatException out of this
        // method.
        int parseInt = Integer.parseInt(str);
        // For example, "-1009" maps to SDK_NETWORK_ERROR, "204" to NO_FILL and "-22" to
        // SDK_NOT_INITIALIZED, while a value not in the table, such as 0, falls through to OTHER.
        AdErrorCode adErrorType = parseInt != -1009 ? parseInt != -1001 ? parseInt != -900 ? parseInt != -800 ? parseInt != -500 ? parseInt != -400 ? parseInt != -300 ? parseInt != -22 ? parseInt != 204 ? parseInt != -8 ? parseInt != -7 ? AdErrorCode.OTHER : AdErrorCode.SDK_INVALID_REQUEST : AdErrorCode.SDK_INVALID_REQUEST : AdErrorCode.NO_FILL : AdErrorCode.SDK_NOT_INITIALIZED : AdErrorCode.SDK_INTERNAL_ERROR : AdErrorCode.SDK_INTERNAL_ERROR : AdErrorCode.SDK_INTERNAL_ERROR : AdErrorCode.SDK_INVALID_REQUEST : AdErrorCode.SDK_INVALID_REQUEST : AdErrorCode.SDK_TIMEOUT : AdErrorCode.SDK_NETWORK_ERROR;
        return new AdRequestError(adErrorType, "Failed to receive ad.", null, null);
    }
}
