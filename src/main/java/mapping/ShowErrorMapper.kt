package mapping

import ads.error.ShowErrorCode
import ads.error.SiriusError
import ads.model.AdShowError

/** Turns a mediation show error into the error that the app's show listeners get. */
object ShowErrorMapper {
    fun toShowError(error: SiriusError) = AdShowError(
        when (error.code) {
            ShowErrorCode.AD_NOT_READY -> 1
            ShowErrorCode.AD_EXPIRED -> 2
            else -> 4
        },
        error.message
    )
}
