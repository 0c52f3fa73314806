/*
 * Relays rewarded video events to a weakly held AdCallback. Unlike RewardedAdListener2, the reward
 * arrives through its own onAdRewarded event, so a close reports only onClose whatever finished
 * says.
 */
package bidmachine

import ads.state.AdCallback
import com.google.ads.interactivemedia.v3.impl.e_2
import java.lang.ref.WeakReference

internal class RewardedVideoAdListener2(
    private val adRef: WeakReference<AdCallback>,
) : kq.c_2 {

    override fun onAdLoaded(ad: kq.a_2) {
        adRef.get()?.onLoadSuccess()
    }

    override fun onAdLoadFailed(ad: kq.a_2, bmError: Gq.a_2) {
        adRef.get()?.onLoadFail(e_2.z(bmError))
    }

    override fun onAdImpression(ad: kq.a_2) {
        adRef.get()?.apply {
            onShowSuccess()
            onImpression()
        }
    }

    override fun onAdClicked(ad: kq.a_2) {
        adRef.get()?.onClick()
    }

    override fun onAdShowFailed(ad: kq.a_2, error: Gq.a_2) {
        adRef.get()?.onShowFail(e_2.A(error))
    }

    override fun onAdClosed(ad: kq.a_2, finished: Boolean) {
        adRef.get()?.onClose()
    }

    override fun onAdExpired(ad: kq.a_2) {
        // do nothing
    }

    override fun onAdRewarded(ad: kq.a_2) {
        // The reward is reported apart from the close, so whether it comes before or after onClose
        // depends on which event arrives first.
        adRef.get()?.onReward()
    }
}
