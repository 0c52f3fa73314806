package vungle

import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdShowError
import com.vungle.ads.VungleError

/** Turns the SDK's load and play errors into the ad errors that the callbacks take. */
object VungleErrorMapper {
    fun toLoadError(error: VungleError): AdError2 = AdError2(AdErrorCode.SDK_INTERNAL_ERROR, "${error.code}: ${error.errorMessage}")

    // 4: a failure other than not ready or expired.
    fun toShowError(error: VungleError): AdShowError = AdShowError(4, "${error.code}: ${error.errorMessage}")
}
