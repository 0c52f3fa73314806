package app.rewarded

import android.app.Activity
import app.ads.AbstractAdManager
import app.ads.AdEvent
import app.ads.manager.AdEventListener
import app.ads.manager.AdUnitListener
import app.ads.manager.AdsManager as ViewState
import app.iap.AdShowListener
import app.iap.IapOfferNone
import app.iap.IapOfferState
import app.iap.IapOfferUnavailable
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.Session as SceneTracker
import com.ixtenix.inventory.api.core.AdUnits
import java.util.Calendar
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Provides rewarded ads
 */
internal class RewardedAdTimer : AbstractAdManager() {
    /**
     * No cooldown applies to rewarded ads.
     */
    override val cooldownMillis: Long = 0

    override suspend fun getDelayMillis(): Long {
        val adsConfig: Ads? = adsConfig
        // With no config or no rewarded section, the interval falls back to
        // DEFAULT_TIMEOUT_MILLIS.
        val timeoutMillis = adsConfig?.rewarded?.loadFailDelay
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

    // A loaded ad answers IapOfferUnavailable and a failed load IapOfferNone, as the manager reads them.
    override suspend fun presentAd(
        adsProvider: ViewState,
        activity: Activity
    ): IapOfferState = suspendCancellableCoroutine { done ->
        adsProvider.loadRewarded(activity, object : AdUnitListener {
            override fun onAdUnitLoaded(adUnits: AdUnits?) = done.resume(IapOfferUnavailable)

            override fun onAdUnitShown(adUnits: AdUnits?) = done.resume(IapOfferNone)
        })
    }

    override fun showAdInActivity(
        adsProvider: ViewState,
        activity: Activity,
        listener: AdShowListener
    ) {
        adsProvider.showRewarded(activity, object : AdEventListener {
            override fun onAdLoadedWithData(adUnits: AdUnits?, str: String, map: Map<*, *>?) =
                listener.onShown(adUnits, str, map.orEmpty().entries.associate { "${it.key}" to "${it.value}" })

            override fun onAdClicked2(adUnits: AdUnits?, str: String, flag: Boolean) = listener.onDismissed(str, flag)

            override fun onAdFailed(adUnits: AdUnits?, str: String) = listener.onShowFailed(str)

            // Dismissal, close and error reports carry nothing the manager keeps.
            override fun onAdDismissed(adUnits: AdUnits?, str: String) {}

            override fun onAdClosed(adUnits: AdUnits?) {}

            override fun onAdError(adUnits: AdUnits?, str: String, str2: String?) {}
        })
    }

    /**
     * With no configured interval this uses 0, not the default. Example: counter 1000, interval
     * 300000, threshold 250000 gives 51000, which is ready.
     */
    override fun isAdReady(): Boolean =
        timings.counter + (adsConfig?.rewarded?.loadFailDelay ?: 0L) - timings.threshold > 0

    override fun updateSession(session: app.session.Session) {
        (session as SceneTracker).scene = Session.Scene.RewardedVideo
    }

    private companion object {
        const val DEFAULT_TIMEOUT_MILLIS = 300_000L
    }
}
