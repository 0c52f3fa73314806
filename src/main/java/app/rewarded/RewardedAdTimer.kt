/*
 * Configures the shared ad manager for rewarded ads: loading and showing go through the ads
 * provider, the session scene becomes RewardedVideo, and the retry delay comes from the config's
 * rewarded load-fail delay.
 */
package app.rewarded

import android.app.Activity
import app.ads.AbstractAdManager
import app.ads.AdEvent
import app.ads.ShowListenerCallback
import adsapi.O7Ads as ViewState
import app.iap.AdShowListener
import app.iap.IapOfferState
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.Session as SceneTracker
import java.util.Calendar

/**
 * Provides rewarded ads
 */
internal class RewardedAdTimer : AbstractAdManager() {
    override val cooldownMillis: Long = 0

    override suspend fun getDelayMillis(): Long {
        val adsConfig: Ads? = adsConfig
        // Falls back to 300000 ms when no config or rewarded section is present.
        val timeoutMillis = adsConfig?.rewarded?.loadFailDelay
            ?: DEFAULT_TIMEOUT_MILLIS
        // Negative results are raised to 0, so the delay is never negative.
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

    override suspend fun presentAd(
        adsProvider: ViewState,
        activity: Activity
    ): IapOfferState = adsProvider.loadRewarded(activity)

    override fun showAdInActivity(
        adsProvider: ViewState,
        activity: Activity,
        listener: AdShowListener
    ) {
        adsProvider.showRewarded(activity, ShowListenerCallback(listener))
    }

    /**
     * True while counter plus the delay is above threshold, e.g. 1000 + 500 - 1200 = 300 > 0; with
     * no config the delay here is 0, not the default.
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
