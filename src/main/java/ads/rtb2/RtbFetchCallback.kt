/*
 * Handles the outcome of a fetch for an AdRenderer: errors and timeouts become SDK_NETWORK_ERROR
 * on the owner's callback, and a response body is handed to the renderer with options taken from
 * the owner's rtbContext.
 */
package ads.rtb2

import android.app.Activity
import app.ads.error.AdErrorCode
import app.ads4.AdRenderer
import app.async.Callback
import app.async.CallbackContext
import app.defaults.BidType
import ads.options.InterstitialOptions

class RtbFetchCallback(private val owner: AdRenderer) : Callback {
    override fun onError(e: Throwable, ctx: CallbackContext) {
        owner.callback?.onAdError(AdErrorCode.SDK_NETWORK_ERROR, e.localizedMessage);
    }

    override fun onTimeout(ctx: CallbackContext) {
        owner.callback?.onAdError(AdErrorCode.SDK_NETWORK_ERROR, "Fetch timeout.");
    }

    /**
     * A null body reports a network error; otherwise rendering needs an activity, and
     * onRendererError runs both when the activity is missing and when loadRenderer returns null.
     */
    override fun onComplete(dataIn: Any?, ctx: CallbackContext) {
        val response = dataIn as String?
        if (response != null) {
            val activity: Activity? = owner.activityRef.get()
            if (activity != null) {
                val metaData = owner.rtbContext?.bidderPayload?.interstitialRenderingControlMap;
                // Without a seat bid type the markup is rendered as MRAID, and without an
                // rtbContext default InterstitialOptions are used.
                val bidType = owner.rtbContext?.seatBid?.bidType ?: BidType.MRAID;
                if (owner.loadRenderer(response, metaData, bidType, activity, owner.callback, owner.rtbContext?.let {
                        InterstitialOptions(
                            it.closed, it.winNotifyUrl, it.markup
                        )
                    } ?: InterstitialOptions()) != null) {
                    return
                }
            }
            owner.onRendererError("Activity is null.");
            return
        }
        owner.callback?.onAdError(AdErrorCode.SDK_NETWORK_ERROR, "Response body is null");
    }
}
