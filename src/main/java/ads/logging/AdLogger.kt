package ads.logging

import ads.model.AdShowError
import ads.state.AdCallback

object AdLogger {
    /**
     * Reports to [callback] that the ad could not be shown; [code] 1 means not ready, 2 expired.
     */
    @JvmStatic
    fun logShowError(code: Int, message: String, callback: AdCallback) {
        callback.onShowFailed(AdShowError(code, message))
    }
}
