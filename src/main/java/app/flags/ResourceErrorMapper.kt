package app.flags

import adError.AdError
import adError.AdErrorCode
import ads.model.AdShowError

/** Turns the Mintegral SDK's load and show failures, which come as messages, into the errors that an ads.api.AdEventHandler takes. */
object ResourceErrorMapper {
    // With no code to sort by, a failure with a message is the SDK's own; one without is OTHER.
    fun toLoadError(message: String?): AdError =
        if (message == null) AdError(AdErrorCode.OTHER, "") else AdError(AdErrorCode.SDK_INTERNAL_ERROR, message)

    // 4: a failure other than not ready or expired.
    fun toShowError(message: String): AdShowError = AdShowError(4, message)
}
