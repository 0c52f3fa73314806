// Stand-in for the Amazon Publisher Services SDK, which isn't served: why a bid request failed.
package com.amazon.device.ads

class AdError(val code: ErrorCode, val message: String) {
    enum class ErrorCode { NO_ERROR, NETWORK_ERROR, NETWORK_TIMEOUT, NO_FILL, INTERNAL_ERROR, REQUEST_ERROR }
}
