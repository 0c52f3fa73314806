/*
 * Forwards the SDK's interstitial load outcome to a weakly held AdCallback, converting SDK errors
 * through loadErrorResult. If the callback has been collected, the outcome is dropped.
 */
package ads.moloco.adapter

import ads.state.AdCallback
import app.moloco.loadErrorResult
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import java.lang.ref.WeakReference

internal class InterstitialLoadListener(
    private val listenerRef: WeakReference<AdCallback?>
) : AdLoad.Listener {

    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
        listenerRef.get()?.onLoaded()
    }

    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
        listenerRef.get()?.onLoadFailed(loadErrorResult(molocoAdError))
    }
}
