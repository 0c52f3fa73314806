/*
 * Relays rewarded SDK events (loads, clicks, renders, the earned reward, closes and failures) to
 * the adapter's callback, and keeps the adapter's expired flag updated for its show() check.
 */
package app.zalnedor

import app.sdkutil.SdkUtils
import com.renlarix.sdk.AdError
import com.renlarix.sdk.RenlaRixRewardedAd
import java.lang.ref.WeakReference

/**
 * Relays RenlaRix rewarded events, including the reward, to the adapter's callback through a
 * weak reference. Events after collection are dropped.
 */
class RewardedAdListener2(
    private val adRef: WeakReference<RenlaRixRewardedAdapter>
) : RenlaRixRewardedAd.Listener {

    override fun onAdLoaded() {
        val adapter = adRef.get()
        adapter?.let {
            // Cleared before onLoaded so code reacting to the load can show the ad at once.
            it.expired = false
            it.callback?.onLoaded()
        }
    }

    override fun onAdRendered() {
        adRef.get()?.callback?.onRendered()
    }

    override fun onAdClicked() {
        adRef.get()?.callback?.onClicked()
    }

    override fun onAdExpired() {
        adRef.get()?.expired = true
    }

    override fun onAdNotFilled() {
        adRef.get()?.callback?.onLoadFailed(SdkUtils.toLoadError(AdError.NO_FILL))
    }

    override fun onAdError(adError: AdError) {
        adRef.get()?.let { adapter ->
            adapter.callback?.let { SdkUtils.notifyAdError(it, adError) }
        }
    }

    override fun onUserEarnedReward() {
        // The reward is forwarded as soon as the SDK reports it, separately from the close event.
        adRef.get()?.callback?.onRewardEarned()
    }

    override fun onAdClosed() {
        adRef.get()?.callback?.onClosed()
    }
}
