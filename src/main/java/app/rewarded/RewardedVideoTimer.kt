/*
 * Rewarded-video ad controller that loads and shows rewarded ads through the manager's ad unit,
 * tags the session scene on start, and derives availability from session timings and the load-fail
 * delay. Resume, load-failed and show-finish are its extra session events.
 */
package app.rewarded

import app.ads.manager.AdEventListener

import app.ads.manager.AdUnitListener

import app.ads2.SessionEvent
import app.ads2.BaseAdController

import android.app.Activity

import app.ads.manager.AdsManager

import com.ixtenix.felis.core.session.Session

import session.SessionControllerImpl as SessionHolder

import java.util.Calendar

class RewardedVideoTimer : BaseAdController() {

    /**
     * 5 * 60 * 1000 = 300000 ms. This is used when no rewarded load-fail delay is configured.
     */
    val timeoutMillis = 5 * 60 * 1000L
    override val extraEvents = setOf(
        SessionEvent.OnResume,
        SessionEvent.OnLoadFailed,
        SessionEvent.OnShowFinish
    )

    override suspend fun fetchAvailability(): Long {
        // pauseMs, the configured delay or the five-minute fallback, and the current time go to
        // clampDuration; the result is floored at zero, so the delay is never negative.
        val delayMs = sessionTimings.run {
            val currentTimeMs = Calendar.getInstance().timeInMillis
            val clampedTimeMs = clampDuration(
                pauseMs,
                adsConfig?.rewarded?.loadFailDelay ?: timeoutMillis,
                currentTimeMs
            )
            maxOf(0L, clampedTimeMs)
        }
        return delayMs
    }

    override fun getRemainingDelay(): Long = 0

    /**
     * With pauseMs 1000, a delay of 300000 and windowMs 250000, the sum gives 51000, so the ad can
     * show.
     */
    override fun canShow(): Boolean = with(sessionTimings) {
        // Showable only while the load-fail time plus its delay exceeds the window. Here a missing config
        // counts as 0, not as the five-minute fallback.
        pauseMs + (adsConfig?.rewarded?.loadFailDelay ?: 0) - windowMs > 0
    }

    /**
     * Both ad calls yield null when the manager has no ad unit.
     */
    override fun AdsManager.createAd(
        activity: Activity,
        listener: AdUnitListener
    ) = adUnit?.loadRewarded(activity, listener)

    override fun AdsManager.createAdWithOptions(
        activity: Activity,
        listener: AdEventListener
    ) = adUnit?.showRewarded(activity, listener)

    override fun onSessionStarted(data: SessionHolder) {
        session.scenes.scene = Session.Scene.RewardedVideo
    }

}
