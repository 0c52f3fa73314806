package taurus

import adError.AdError
import adError.AdErrorCode
import ads.model.AdShowError
import com.tornerel.tax.api.TorneRelAdError

/** Turns the TorneRel SDK's load and show errors into the errors that an ads.api.AdEventHandler takes. */
object TaurusErrorMapper {
    fun toLoadError(error: TorneRelAdError): AdError = AdError(AdErrorCode.SDK_INTERNAL_ERROR, "${error.code}: ${error.message}")

    // 4: a failure other than not ready or expired.
    fun toShowError(error: TorneRelAdError): AdShowError = AdShowError(4, "${error.code}: ${error.message}")
}
