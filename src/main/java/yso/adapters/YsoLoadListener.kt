/*
 * Turns a Yso load result into onLoaded or onError on a weakly held AdCallback. Results reaching a
 * collected callback are dropped.
 */
package yso.adapters

import ads.error.AdError2
import ads.error.AdErrorCode
import ads.state.AdCallback
import com.ysocorp.ysonetwork.YsoNetwork
import com.ysocorp.ysonetwork.enums.YNEnumActionError
import java.lang.ref.WeakReference

/**
 * Forwards Yso load results to the ad callback.
 */
class YsoLoadListener(
    private val callbackRef: WeakReference<AdCallback>
) : YsoNetwork.ActionLoad {

    override fun onLoad(error: YNEnumActionError) {
        // Only None counts as success. Every other value takes the error branch.
        if (error == YNEnumActionError.None) {
            callbackRef.get()?.onLoaded()
        } else {
            // Returns before building an AdError2 when the callback is gone.
            val callback = callbackRef.get() ?: return
            // Mapped by the SDK enum's declaration order
            val adError = when (error.ordinal) {
                // For example, ordinal 4 gives SDK_TIMEOUT, and ordinals 2 and 3 both give
                // SDK_INVALID_REQUEST. Any ordinal above 7 falls to OTHER.
                0 -> AdError2(AdErrorCode.NO_FILL, "No error specified")
                1 -> AdError2(AdErrorCode.SDK_NOT_INITIALIZED, "Yso not initialized")
                2 -> AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Yso invalid request")
                3 -> AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Yso invalid config")
                4 -> AdError2(AdErrorCode.SDK_TIMEOUT, "Yso timeout")
                5 -> AdError2(AdErrorCode.NO_FILL, "Yso load error")
                6 -> AdError2(AdErrorCode.SDK_INTERNAL_ERROR, "Yso server error")
                7 -> AdError2(AdErrorCode.SDK_INTERNAL_ERROR, "Yso internal error")
                else -> AdError2(AdErrorCode.OTHER, "Yso unknown error")
            }
            callback.onError(adError)
        }
    }
}
