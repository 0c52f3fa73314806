/*
 * Passes Moloco rewarded load results to a host handler held weakly. After the handler is
 * collected, both callbacks do nothing.
 */
package app.moloco

import ads.api.AdEventHandler
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import java.lang.ref.WeakReference

class RewardedLoadListener(
    private val callbackRef: WeakReference<AdEventHandler>
) : AdLoad.Listener {

    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
        callbackRef.get()?.onLoadFailed()
    }

    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
        // SDK errors are converted by AdErrorMapper.loadErrorResult before they are passed on.
        callbackRef.get()?.onError(AdErrorMapper.loadErrorResult(molocoAdError))
    }
}
