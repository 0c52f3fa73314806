/*
 * Relays interstitial ad events to an AdCallback held weakly, so a collected callback silently
 * loses every later event; an impression reports a show success followed by an impression.
 */
package bidmachine

import ads.state.AdCallback
import com.google.ads.interactivemedia.v3.impl.e_2
import java.lang.ref.WeakReference

internal class InterstitialAdListener2(
    private val adRef: WeakReference<AdCallback>,
) : lo.b_2 {

    override fun onAdLoaded(ad: lo.a_2) {
        adRef.get()?.onLoadSuccess()
    }

    override fun onAdLoadFailed(ad: lo.a_2, bmError: Gq.a_2) {
        adRef.get()?.onLoadFail(e_2.z(bmError))
    }

    override fun onAdImpression(ad: lo.a_2) {
        adRef.get()?.apply {
            onShowSuccess()
            onImpression()
        }
    }

    override fun onAdClicked(ad: lo.a_2) {
        adRef.get()?.onClick()
    }

    override fun onAdShowFailed(ad: lo.a_2, error: Gq.a_2) {
        adRef.get()?.onShowFail(e_2.A(error))
    }

    /**
     * The finished flag is ignored: a close maps to onClose alone and never grants a reward.
     */
    override fun onAdClosed(ad: lo.a_2, finished: Boolean) {
        adRef.get()?.onClose()
    }

    override fun onAdExpired(ad: lo.a_2) {
        // do nothing
    }
}
