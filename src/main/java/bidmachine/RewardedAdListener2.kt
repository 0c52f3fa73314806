/*
 * Relays rewarded ad events to a weakly held AdCallback. Load and show errors pass through e_2.z
 * and e_2.A, and an impression reports a show success followed by an impression.
 */
package bidmachine

import ads.state.AdCallback
import com.google.ads.interactivemedia.v3.impl.e_2
import java.lang.ref.WeakReference

internal class RewardedAdListener2(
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
     * A close grants the reward before onClose only when finished is true; there is no separate
     * reward event.
     */
    override fun onAdClosed(ad: lo.a_2, finished: Boolean) {
        adRef.get()?.apply {
            // onReward runs before onClose on the same callback, so that callback sees the reward
            // before it hears of the close.
            if (finished) onReward()
            onClose()
        }
    }

    /**
     * Expiry is not forwarded, so the callback learns nothing when a loaded ad expires.
     */
    override fun onAdExpired(ad: lo.a_2) {
        // do nothing
    }
}
