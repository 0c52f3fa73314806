/*
 * Relays the result of an ad request to the owning adapter's callback. On success it also attaches
 * a rewarded events listener to the adapter's controller, built from the callback that is current
 * at that moment.
 */
package ads.fyber

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import fyber.AdErrorMapper
import java.lang.ref.WeakReference

class FyberRequestListener(
    private val ownerRef: WeakReference<FyberInterstitialAd2>
) : InneractiveAdSpot.RequestListener {

    override fun onInneractiveSuccessfulAdRequest(
        inneractiveAdSpot: InneractiveAdSpot
    ) {
        // Once the adapter has been garbage collected, the SDK callback does nothing.
        val owner = ownerRef.get() ?: return
        owner.callback?.onLoaded()

        // Link the Rewarded Events Listener, also as the listener of the earned reward
        val eventsListener = RewardedEventsListener(WeakReference(owner.callback))
        owner.controller.value.setEventsListener(eventsListener)
        owner.controller.value.setRewardedListener(eventsListener)
    }

    override fun onInneractiveFailedAdRequest(
        inneractiveAdSpot: InneractiveAdSpot?,
        error: InneractiveErrorCode
    ) {
        val owner = ownerRef.get() ?: return
        owner.callback?.onLoadFailed(AdErrorMapper.map(error))
    }
}
