/*
 * Turns numeric ad SDK error codes into the app's error types for load and show failures. mapError
 * picks an AdErrorCode from a fixed code table. map converts that result to an AdError2 by the
 * code's name. mapShowError yields an AdShowError with a small integer kind.
 */
package app.ads.mediation;

import ads.mediation.AdRequestError;

import adError.AdErrorCode;

import ads.model.AdShowError;

import ads.error.AdError2;

public final class ErrorMapper {

    // Maps SDK load error codes to ad error types.
    public AdRequestError mapError(Integer errorCode, String message) {
        AdErrorCode errorType;
        // A null code maps to OTHER, and the code string passed on below is then null too.
        if (errorCode == null) {
            errorType = AdErrorCode.OTHER;
        } else {
            int codeValue = errorCode.intValue();
            if (codeValue == 2) {
                errorType = AdErrorCode.TIMEOUT;
            } else if (codeValue == 52100) {
                errorType = AdErrorCode.NO_FILL;
            } else if (codeValue == 52101) {
                errorType = AdErrorCode.SDK_NOT_INITIALIZED;
            } else if (codeValue == 52102 || codeValue == 52104) {
                errorType = AdErrorCode.SDK_INVALID_REQUEST;
            } else if (codeValue == 52103 || codeValue == 52106 || codeValue == 52107) {
                errorType = AdErrorCode.SDK_INTERNAL_ERROR;
            } else if (codeValue == 52105) {
                errorType = AdErrorCode.SDK_NETWORK_ERROR;
            } else if (message != null && message.contains("not ready")) {
                errorType = AdErrorCode.NO_FILL;
            } else {
                errorType = AdErrorCode.SDK_INTERNAL_ERROR;
            }
        }

        String valueOf = null;
        if (errorCode != null) {
            valueOf = String.valueOf(errorCode.intValue());
        }
        return new AdRequestError(errorType, message, valueOf, null);
    }

    /**
     * The load error of mapError in the form that AdCallback.onLoadFailed takes: the same code
     * table, with a null message as an empty one.
     */
    public AdError2 map(Integer errorCode, String message) {
        String name = mapError(errorCode, message).getAdAdapterLoadError().name();
        // Names cross by spelling: TIMEOUT becomes SDK_TIMEOUT and SDK_NETWORK_ERROR becomes
        // NETWORK_NOT_AVAILABLE. valueOf throws IllegalArgumentException for any other name the
        // target enum does not define.
        ads.error.AdErrorCode code = name.equals("TIMEOUT") || name.equals("SDK_TIMEOUT") ? ads.error.AdErrorCode.SDK_TIMEOUT
                : name.equals("SDK_NETWORK_ERROR") ? ads.error.AdErrorCode.NETWORK_NOT_AVAILABLE
                : ads.error.AdErrorCode.valueOf(name);
        return new AdError2(code, message == null ? "" : message);
    }

    public AdShowError mapShowError(Integer errorCode, String message) {
        int errorType;
        // The code must not be null; unboxing here throws NullPointerException.
        int code = errorCode.intValue();
        if (code == 2) {
            errorType = 3;
        } else if (code == 52200) {
            errorType = 2;
        } else if (code == 52201) {
            errorType = 1;
        } else {
            // Any other code gives 4; for example, 52202 maps to 4.
            errorType = 4;
        }
        return new AdShowError(errorType, message);
    }
}
