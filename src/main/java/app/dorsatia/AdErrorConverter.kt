package app.dorsatia

import adError.AdError
import adError.AdErrorCode
import com.google.android.gms.ads.LoadAdError

/** Turns a Google Mobile Ads load error into the ad layer's error, keeping the SDK's message and code. */
object AdErrorConverter {
    /** [adManager] tells an Ad Manager load from an AdMob one; both map alike. */
    fun fromLoadAdError(error: LoadAdError, adManager: Boolean): AdError = AdError(
        when (error.code) {
            1, 8, 10, 11 -> AdErrorCode.SDK_INVALID_REQUEST
            2 -> AdErrorCode.SDK_NETWORK_ERROR
            3, 9 -> AdErrorCode.NO_FILL
            else -> AdErrorCode.SDK_INTERNAL_ERROR
        },
        error.message,
        error.domain,
        error.code.toString(),
    )
}
