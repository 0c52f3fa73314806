package ads.error

import android.util.Log

/** Logs a failure inside an ad SDK task and turns it into the [AdError] that the SDK's callbacks take. */
object Logger {
    @JvmStatic
    fun error(message: String, cause: Throwable): AdError {
        Log.e("Ads", message, cause)
        return AdError(AdErrorCode.SDK_INTERNAL_ERROR, message, cause)
    }
}
