// Stand-in for the BidMachine SDK's error (the SDK isn't served): a network's load or show failure with the
// network's own code; the SDK's process callbacks take it as an ads.error.AdError.
package sdkerrors

import ads.error.AdError
import ads.error.AdErrorCode

class SdkError(val category: Int, val networkCode: Int, val message: String?) {
    fun toAdError() = AdError(if (category == LOAD_FAILED) AdErrorCode.NO_FILL else AdErrorCode.SDK_INTERNAL_ERROR, message)

    companion object {
        const val LOAD_FAILED = 1
        const val INTERNAL = 2

        @JvmStatic
        fun withMessage(message: String) = SdkError(INTERNAL, 0, message)
    }
}
