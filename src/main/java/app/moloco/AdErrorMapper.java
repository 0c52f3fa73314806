/*
 * Turns Moloco SDK errors into the app's own types. Creation failures and load failures become an
 * AdError carrying an AdErrorCode, a description and the numeric code as text. Show failures
 * become an AdShowError with a small integer code. Each mapping is a switch, and a value it does
 * not list throws NoWhenBranchMatchedException.
 */
package app.moloco;

import adError.AdErrorCode;

import adError.AdError;

import ads.model.AdShowError;

import com.moloco.sdk.publisher.MolocoAdError;

public abstract class AdErrorMapper {
    public static final AdError createAdFailure(MolocoAdError.AdCreateError error, String adUnitId) {
        AdErrorCode code = AdErrorCode.SDK_INTERNAL_ERROR;
        // A null error still gives SDK_INTERNAL_ERROR, with a message that names the adUnitId in
        // place of any SDK detail.
        if (error == null) {
            return new AdError(code, "Moloco failed to create ad instance for adUnitId=" + adUnitId + ".");
        }
        // The switch is on the raw ordinal: 0 and 1 give SDK_NOT_INITIALIZED, 2 gives
        // SDK_INTERNAL_ERROR, and any higher ordinal throws.
        switch (error.ordinal()) {
            case 0:
            case 1:
                code = AdErrorCode.SDK_NOT_INITIALIZED;
                break;
            case 2:
                code = AdErrorCode.SDK_INTERNAL_ERROR;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        // The SDK's numeric error code is passed as text, and no network name is attached, since
        // the last argument is null.
        return new AdError(code, error.getDescription(), String.valueOf(error.getErrorCode()), null);
    }

    public static final AdError loadErrorResult(MolocoAdError error) {
        MolocoAdError.ErrorType errorType = error.getErrorType();
        AdErrorCode code = AdErrorCode.NO_FILL;
        // Ordinal groups: 1, 2 and 5 give SDK_NOT_INITIALIZED; 3 and 13 give SDK_INVALID_REQUEST;
        // 4 and 8 give NO_FILL; 6 gives SDK_TIMEOUT; the remaining ordinals up to 14 give OTHER.
        // For example, ordinal 6 yields SDK_TIMEOUT, and ordinal 15 throws.
        switch (errorType.ordinal()) {
            case 0:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
                code = AdErrorCode.OTHER;
                break;
            case 1:
                code = AdErrorCode.SDK_NOT_INITIALIZED;
                break;
            case 2:
                code = AdErrorCode.SDK_NOT_INITIALIZED;
                break;
            case 3:
                code = AdErrorCode.SDK_INVALID_REQUEST;
                break;
            case 4:
                code = AdErrorCode.NO_FILL;
                break;
            case 5:
                code = AdErrorCode.SDK_NOT_INITIALIZED;
                break;
            case 6:
                code = AdErrorCode.SDK_TIMEOUT;
                break;
            case 8:
                code = AdErrorCode.NO_FILL;
                break;
            case 13:
                code = AdErrorCode.SDK_INVALID_REQUEST;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        // The code text comes from the error type's own code, and the SDK's network name is passed
        // through as the fourth argument.
        return new AdError(code, error.getDescription(), String.valueOf(error.getErrorType().getErrorCode()), error.getNetworkName());
    }

    public static final AdShowError showErrorResult(MolocoAdError error) {
        MolocoAdError.ErrorType errorType = error.getErrorType();
        int code;
        // AD_SHOW_ERROR_NOT_LOADED gives 1, AD_SHOW_ERROR_ALREADY_DISPLAYING gives 3, and every
        // other listed type gives 4; no type yields 2.
        switch (errorType) {
            case SDK_INIT_ERROR:
            case SDK_PERSISTENT_HTTP_REQUEST_FAILED_TO_INIT:
            case AD_LOAD_FAILED_SDK_NOT_INIT:
            case SDK_INVALID_CONFIGURATION:
            case AD_BID_PARSE_ERROR:
            case AD_LOAD_TIMEOUT_ERROR:
            case AD_LOAD_BID_FAILED:
            case AD_LOAD_FAILED:
            case UNKNOWN:
            case AD_LOAD_LIMIT_REACHED:
            case AD_LOAD_WEBVIEW_FAILED:
            case AD_SHOW_ERROR:
            case AD_SIGNAL_COLLECTION_FAILED:
                code = 4;
                break;
            case AD_SHOW_ERROR_ALREADY_DISPLAYING:
                code = 3;
                break;
            case AD_SHOW_ERROR_NOT_LOADED:
                code = 1;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return new AdShowError(code, error.getDescription());
    }
}
