package errors

import adError.AdError
import adError.AdErrorCode

/** Turns an Audience Network error into the ad layer's error, keeping the SDK's message. */
object AdErrorMapper {
    fun map(error: com.facebook.ads.AdError): AdError = AdError(
        when (error.errorCode) {
            com.facebook.ads.AdError.NO_FILL_ERROR_CODE -> AdErrorCode.NO_FILL
            com.facebook.ads.AdError.NETWORK_ERROR_CODE -> AdErrorCode.SDK_NETWORK_ERROR
            com.facebook.ads.AdError.INTERNAL_ERROR_CODE -> AdErrorCode.SDK_INTERNAL_ERROR
            com.facebook.ads.AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE -> AdErrorCode.SDK_INVALID_REQUEST
            else -> AdErrorCode.OTHER
        },
        error.errorMessage,
    )
}
