package fyber

import ads.error.AdError2
import ads.error.AdErrorCode
import com.fyber.inneractive.sdk.external.InneractiveErrorCode

/** Turns a Fyber request error into the error that the network adapters report, named as the SDK names it. */
object AdErrorMapper {
    fun map(code: InneractiveErrorCode): AdError2 = AdError2(
        when (code) {
            InneractiveErrorCode.NO_FILL -> AdErrorCode.NO_FILL
            InneractiveErrorCode.CONNECTION_ERROR -> AdErrorCode.NETWORK_NOT_AVAILABLE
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
        code.name,
    )
}
