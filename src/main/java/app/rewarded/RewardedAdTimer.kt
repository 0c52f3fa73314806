package app.rewarded

import android.app.Activity
import app.ads.AbstractAdManager
import app.ads.AdEvent
import app.iap.ViewState
import app.ads.MediaFileMetadata
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.session.Session
import java.util.Calendar

/**
 * Provides rewarded ads
 */
internal class RewardedAdTimer : AbstractAdManager<RewardedAd?>() {
    /**
     * No cooldown applies to rewarded ads.
     */
    override val cooldownMillis: Long = 0

    override suspend fun getDelayMillis(): Long {
        val adsConfig: Ads? = adsConfig
        // With no config or no rewarded section, the interval falls back to
        // DEFAULT_TIMEOUT_MILLIS.
        val timeoutMillis = adsConfig?.rewarded?.intervalMillis
            ?: DEFAULT_TIMEOUT_MILLIS
        // A negative result is raised to 0, so callers never get a negative delay.
        return (
                clampElapsed(
                    timings.counter,
                    timeoutMillis,
                    Calendar.getInstance().timeInMillis
                )
                    .coerceAtLeast(0L)
                )
    }

    override val extraEvents: Set<AdEvent> = setOf(
        AdEvent.OnResume,
        AdEvent.OnLoadFailed,
        AdEvent.OnShowFinish
    )

    override fun presentAd(
        adsProvider: ViewState,
        activity: Activity,
        metadata: MediaFileMetadata
    ): InterceptedRewardedAd? =
        adsProvider.loadRewarded(activity, metadata)

    override fun ViewState.showAdInActivity(
        activity: Activity,
        interceptedAd: InterceptedRewardedAd
    ) {
        showRewarded(activity, interceptedAd)
    }

    /**
     * With no configured interval this uses 0, not the default. Example: counter 1000, interval
     * 300000, threshold 250000 gives 51000, which is ready.
     */
    override val isAdReady: Boolean
        get() = timings.counter + (adsConfig?.rewarded?.intervalMillis ?: 0L) - timings.threshold > 0

    override fun updateSession(ad: RewardedAd?) {
        (session as SceneTracker).setScene(Session.Scene.RewardedVideo)
    }

    private companion object {
        const val DEFAULT_TIMEOUT_MILLIS = 300_000L
    }
}
