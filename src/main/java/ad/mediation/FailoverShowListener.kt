/*
 * Wraps a caller's show listener so that a failed show can be retried through the owning
 * controller instead of going straight to the caller. Every callback except onAdShowFailed is
 * passed directly to delegate, and onAdImpression also records that an impression happened.
 * onAdShowFailed then picks one of three outcomes. It reports the failure directly when params ask
 * to skip failover or an impression was already seen. It hands a ShowFailure to
 * owner.selectAndShow while the show activity is still alive. It reports the failure when that
 * activity is gone.
 */
package ad.mediation

import android.app.Activity
import ads.banner.BannerContainer
import ads.error.SiriusError
import ads.util.AdUtils
import ads.model.AdInfo
import ads.model.AdListener2
import app.logging2.tagged
import app.tree.TreeRegistry
import com.elvelin.sirius.api.AdParams
import java.lang.ref.WeakReference

/**
 * Show listener that forwards every callback to [delegate] and, on a show failure before any impression, fails over via [owner].
 */
internal class FailoverShowListener(
    private val owner: AdUnitController,
    activity: Activity,
    private val fallback: BannerContainer?,
    private val delegate: AdListener2,
) : AdListener2 {
    /**
     * The activity is held weakly so the listener does not keep a finished activity in memory; the
     * failover branch reads it back and treats null or destroyed as gone.
     */
    private val activityRef = WeakReference(activity)

    /**
     * Volatile so an impression recorded on one thread is seen by a later onAdShowFailed on another.
     */
    @Volatile
    private var impressionConfirmed = false

    override fun onAdShowFailed(
        adInfo: AdInfo?,
        error: SiriusError,
        params: AdParams,
    ) {
        when {
            // The when branches are checked in order, so skipFailover wins even when no impression
            // has been seen.
            params.skipFailover -> delegate.onAdShowFailed(adInfo, error, params)
            impressionConfirmed -> {
                // After a confirmed impression the failure is reported as-is.
                TreeRegistry.nullTree.tagged("mediation").info(
                    "%s show failed (%s) after a confirmed impression; reporting without failover",
                    owner.logTag,
                    AdUtils.describeError(error),
                )
                delegate.onAdShowFailed(adInfo, error, params)
            }
            else ->
                activityRef.get()?.takeUnless { it.isDestroyed }?.let { activity ->
                    TreeRegistry.nullTree.tagged("mediation").info("%s show failed (%s); attempting failover", owner.logTag, AdUtils.describeError(error))
                    // The same delegate and fallback are passed on, and the ShowFailure carries
                    // the original ad, error and params.
                    owner.selectAndShow(activity, fallback, delegate, ShowFailure(adInfo, error, params))
                } ?: run {
                    // The show activity is gone, so no failover can be presented.
                    TreeRegistry.nullTree.tagged("mediation").info(
                        "%s show failed (%s) and the show activity is gone; reporting instead of failing over",
                        owner.logTag,
                        AdUtils.describeError(error),
                    )
                    delegate.onAdShowFailed(adInfo, error, params)
                }
        }
    }

    override fun onAdImpression(
        adInfo: AdInfo,
        params: AdParams,
    ) {
        // The flag is set before forwarding, so a show failure that arrives after this point, even
        // during the delegate's own callback, is reported without failover.
        impressionConfirmed = true
        delegate.onAdImpression(adInfo, params)
    }

    /**
     * The remaining callbacks forward unchanged and never touch impressionConfirmed.
     */
    override fun onAdLoaded(
        adInfo: AdInfo,
        params: AdParams,
    ) {
        delegate.onAdLoaded(adInfo, params)
    }

    override fun onAdClicked(
        adInfo: AdInfo,
        params: AdParams,
    ) {
        delegate.onAdClicked(adInfo, params)
    }

    override fun onAdShown(
        adInfo: AdInfo,
        params: AdParams,
    ) {
        delegate.onAdShown(adInfo, params)
    }

    override fun onAdRevenue(
        adInfo: AdInfo,
        params: AdParams,
    ) {
        delegate.onAdRevenue(adInfo, params)
    }

    override fun onAdCompleted(
        adInfo: AdInfo,
        params: AdParams,
    ) {
        delegate.onAdCompleted(adInfo, params)
    }

    override fun onAdExpired(
        adInfo: AdInfo,
        params: AdParams,
    ) {
        delegate.onAdExpired(adInfo, params)
    }

    override fun onAdClosed(
        adInfo: AdInfo,
        params: AdParams,
    ) {
        delegate.onAdClosed(adInfo, params)
    }

    override fun onAdDismissed(
        adInfo: AdInfo,
        params: AdParams,
    ) {
        delegate.onAdDismissed(adInfo, params)
    }

    override fun onAdRewarded(
        adInfo: AdInfo,
        params: AdParams,
    ) {
        delegate.onAdRewarded(adInfo, params)
    }
}
