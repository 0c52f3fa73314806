package ads.error

import com.facebook.ads.AdError

/** Turns an Audience Network error into the error that the network adapters report, keeping the SDK's message. */
object AdErrorMapper {
    fun mapError(error: AdError): AdError2 = AdError2(
        when (error.errorCode) {
            AdError.NO_FILL_ERROR_CODE -> AdErrorCode.NO_FILL
            AdError.NETWORK_ERROR_CODE -> AdErrorCode.NETWORK_NOT_AVAILABLE
            AdError.INTERNAL_ERROR_CODE -> AdErrorCode.SDK_INTERNAL_ERROR
            AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE -> AdErrorCode.SDK_INVALID_REQUEST
            else -> AdErrorCode.OTHER
        },
        error.errorMessage ?: "",
    )
}
