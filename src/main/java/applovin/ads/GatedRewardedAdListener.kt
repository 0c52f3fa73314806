package applovin.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import kotlinx.coroutines.CompletableDeferred

/**
 * Wraps AppLovin's real listener to know when a displayed rewarded ad fully finishes.
 *
 * A displayed ad is registered in [gate] and completed by either
 * [onAdDisplayFailed] or [onAdHidden]; every callback is forwarded to [delegate].
 */
internal class GatedRewardedAdListener(
    private val delegate: MaxRewardedAdListener,
    private val zoneId: String,
    private val gate: RewardedLoadTracker,
) : MaxRewardedAdListener {

    /**
     * putIfAbsent keeps the first deferred on repeated display callbacks, so waiters already
     * holding it are still released; there is one pending show per zone.
     */
    override fun onAdDisplayed(ad: MaxAd) {
        // Completed by onAdHidden or onAdDisplayFailed.
        gate.pendingShows.putIfAbsent(zoneId, CompletableDeferred())
        delegate.onAdDisplayed(ad)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        // remove returns null when no display was registered, so a failure before display
        // completes nothing; the gate is cleared before the delegate runs, so a load it starts
        // does not wait on this show.
        gate.pendingShows.remove(zoneId)?.complete(Unit)
        delegate.onAdDisplayFailed(ad, error)
    }

    override fun onAdHidden(ad: MaxAd) {
        // Same ordering as the display failure: waiters are released before the delegate sees the
        // hide.
        gate.pendingShows.remove(zoneId)?.complete(Unit)
        delegate.onAdHidden(ad)
    }

    /**
     * Clicks, rewards and load events do not touch the gate.
     */
    override fun onAdClicked(ad: MaxAd) =
        delegate.onAdClicked(ad)

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) =
        delegate.onUserRewarded(ad, reward)

    override fun onAdLoaded(ad: MaxAd) =
        delegate.onAdLoaded(ad)

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) =
        delegate.onAdLoadFailed(adUnitId, error)

}
