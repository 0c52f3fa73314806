package admob

import ads.mediation.AdErrorCode
import ads.mediation.AdErrorType
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.mediation.AdapterParameters
import app.ads.suspend.LoadFailure

/** Maps the SDK's load and show failures to the mediation layer's errors. */
class ErrorMapper {
    fun map(failure: LoadFailure) = AdRequestError(
        when (failure.code) {
            LoadFailure.INVALID_REQUEST -> AdErrorType.SDK_INVALID_REQUEST
            LoadFailure.NETWORK_ERROR -> AdErrorType.SDK_NETWORK_ERROR
            LoadFailure.NO_FILL -> AdErrorType.NO_FILL
            LoadFailure.TIMEOUT -> AdErrorType.SDK_TIMEOUT
            else -> AdErrorType.SDK_INTERNAL_ERROR
        },
        failure.message,
        failure.code.toString(),
    )

    fun toLoadError(failure: LoadFailure, params: AdapterParameters) = map(failure)

    /** A banner's load or refresh error. */
    fun toLoadError(error: Ob.x_2) = map(LoadFailure(error.W(), error.X()))

    fun toShowError(error: Ob.t_2) = AdShowError(AdErrorCode.OTHER, error.c)
}
