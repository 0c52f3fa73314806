package tornerel

import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdShowError
import com.tornerel.tax.api.TorneRelAdError

/** Turns the TorneRel SDK's load and show errors into the ad errors that the callbacks take. */
object TaurusErrorMapper {
    @JvmStatic
    fun toLoadError(error: TorneRelAdError): AdError2 = AdError2(AdErrorCode.SDK_INTERNAL_ERROR, "${error.code}: ${error.message}")

    // 4: a failure other than not ready or expired.
    @JvmStatic
    fun toShowError(error: TorneRelAdError): AdShowError = AdShowError(4, "${error.code}: ${error.message}")
}
