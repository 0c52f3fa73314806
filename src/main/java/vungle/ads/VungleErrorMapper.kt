package vungle.ads

import adError.AdError
import adError.AdErrorCode
import ads.model.AdShowError
import com.vungle.ads.VungleError

/** Turns the Vungle SDK's load and play errors into the errors that an ads.api.AdEventHandler takes. */
object VungleErrorMapper {
    fun toLoadError(error: VungleError): AdError = AdError(AdErrorCode.SDK_INTERNAL_ERROR, "${error.code}: ${error.errorMessage}")

    // 4: a failure other than not ready or expired.
    fun toShowError(error: VungleError): AdShowError = AdShowError(4, "${error.code}: ${error.errorMessage}")
}
