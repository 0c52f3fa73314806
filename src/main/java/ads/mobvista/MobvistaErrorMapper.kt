package ads.mobvista

import ads.error.AdError2
import ads.error.AdErrorCode

/** Turns a load failure of the Mintegral SDK, which reports only a message, into an ad error. */
object MobvistaErrorMapper {
    // With no code to sort by, a failure with a message is the SDK's own; one without is OTHER.
    fun fromMessage(message: String?): AdError2 =
        if (message == null) AdError2(AdErrorCode.OTHER, "") else AdError2(AdErrorCode.SDK_INTERNAL_ERROR, message)
}
