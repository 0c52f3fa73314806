/*
 * Forwards BidMachine ad events to an AdCallback held through a WeakReference, so the listener
 * never keeps the callback alive; once it is collected, every event is dropped silently.
 */
package bidmachine

import ads.state.AdCallback
import com.google.ads.interactivemedia.v3.impl.e_2
import java.lang.ref.WeakReference

internal class BidMachineAdListener(
    private val adRef: WeakReference<AdCallback>,
) : Sn.b_2 {

    override fun onAdLoaded(ad: Sn.h_2) {
        adRef.get()?.onLoadSuccess()
    }

    override fun onAdLoadFailed(ad: Sn.h_2, bmError: Gq.a_2) {
        adRef.get()?.onLoadFail(e_2.z(bmError))
    }

    override fun onAdImpression(ad: Sn.h_2) {
        // One impression event is reported as a successful show and then as an impression, in that
        // order.
        adRef.get()?.apply {
            onShowSuccess()
            onImpression()
        }
    }

    override fun onAdClicked(ad: Sn.h_2) {
        adRef.get()?.onClick()
    }

    override fun onAdShowFailed(ad: Sn.h_2, error: Gq.a_2) {
        adRef.get()?.onShowFail(e_2.A(error))
    }

    override fun onAdExpired(ad: Sn.h_2) = Unit
}
