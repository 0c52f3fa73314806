package adapter.fyber

import adError.AdError
import adError.AdErrorCode
import com.fyber.inneractive.sdk.external.InneractiveErrorCode

/** Turns a Fyber request error into the ad layer's error, with the SDK's name for it as message. */
fun InneractiveErrorCode.toAdError(): AdError = AdError(
    when (this) {
        InneractiveErrorCode.NO_FILL -> AdErrorCode.NO_FILL
        InneractiveErrorCode.CONNECTION_ERROR -> AdErrorCode.SDK_NETWORK_ERROR
        InneractiveErrorCode.CONNECTION_TIMEOUT, InneractiveErrorCode.LOAD_TIMEOUT,
        InneractiveErrorCode.IN_FLIGHT_TIMEOUT -> AdErrorCode.SDK_TIMEOUT
        InneractiveErrorCode.SDK_INTERNAL_ERROR, InneractiveErrorCode.SERVER_INTERNAL_ERROR,
        InneractiveErrorCode.SERVER_INVALID_RESPONSE -> AdErrorCode.SDK_INTERNAL_ERROR
        InneractiveErrorCode.SDK_NOT_INITIALIZED,
        InneractiveErrorCode.SDK_NOT_INITIALIZED_OR_CONFIG_ERROR -> AdErrorCode.SDK_NOT_INITIALIZED
        InneractiveErrorCode.INVALID_INPUT, InneractiveErrorCode.UNKNOWN_APP_ID,
        InneractiveErrorCode.ERROR_CONFIGURATION_NO_SUCH_SPOT -> AdErrorCode.SDK_INVALID_REQUEST
        else -> AdErrorCode.OTHER
    },
    name,
)
