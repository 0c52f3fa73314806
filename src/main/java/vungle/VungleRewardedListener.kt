/*
 * Each SDK event reads the weak reference again, so once the callback has been collected, later
 * events are dropped without error. Load and play failures are converted by VungleErrorMapper
 * before reaching the callback.
 */
package vungle

import ads.state.AdCallback
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference

/**
 * Forwards Vungle rewarded ad events to the weakly held callback.
 * With [variant] 0 an impression is also reported as a view.
 */
internal class VungleRewardedListener(
    private val variant: Int,
    private val callbackRef: WeakReference<AdCallback?>
) : RewardedAdListener {

    override fun onAdLoaded(baseAd: BaseAd) {
        // Fires once per successful load and is the callback's signal that show can now play.
        callbackRef.get()?.onLoaded()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // The VungleError is mapped into the callback's own load-error type before forwarding.
        callbackRef.get()?.onLoadFailed(
            VungleErrorMapper.toLoadError(adError)
        )
    }

    override fun onAdStart(baseAd: BaseAd) {
        // handled in show()
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        // Play failures use the separate show-error mapping.
        callbackRef.get()?.onShowFailed(
            VungleErrorMapper.toShowError(adError)
        )
    }

    override fun onAdClicked(baseAd: BaseAd) {
        callbackRef.get()?.onClicked()
    }

    override fun onAdRewarded(baseAd: BaseAd) {
        callbackRef.get()?.onRewarded()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        // not forwarded
    }

    override fun onAdImpression(baseAd: BaseAd) {
        // onImpression always comes first; onShown follows in the same call only for variant 0.
        callbackRef.get()?.run {
            onImpression()
            if (variant == 0) {
                onShown()
            }
        }
    }

    override fun onAdEnd(baseAd: BaseAd) {
        // Fires when the ad finishes and is reported as a close.
        callbackRef.get()?.onAdClosed()
    }
}
