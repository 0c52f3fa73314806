package ads.amazon

import ads.error.AdError2
import ads.error.AdErrorCode
import com.amazon.device.ads.AdError

/** Turns an Amazon bid request's error into the error that the network adapters report, keeping the SDK's message. */
object AdErrorMapper {
    fun map(error: AdError): AdError2 = AdError2(
        when (error.code) {
            AdError.ErrorCode.NO_FILL -> AdErrorCode.NO_FILL
            AdError.ErrorCode.NETWORK_ERROR -> AdErrorCode.NETWORK_NOT_AVAILABLE
            AdError.ErrorCode.NETWORK_TIMEOUT -> AdErrorCode.SDK_TIMEOUT
            AdError.ErrorCode.REQUEST_ERROR -> AdErrorCode.SDK_INVALID_REQUEST
            AdError.ErrorCode.INTERNAL_ERROR -> AdErrorCode.SDK_INTERNAL_ERROR
            else -> AdErrorCode.OTHER
        },
        error.message,
    )
}
