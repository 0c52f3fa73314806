/*
 * Schedules interstitials by wall-clock time. The load wait is the largest clampElapsed value
 * across the load-fail, session-start and next-load delays. The show cooldown uses the
 * session-start and next-show delays. Any delay missing from config counts as 0, and both results
 * are floored at 0. Loading and showing go straight to the ad provider, and isAdReady always
 * reports true.
 */
package app.interstitial

import android.app.Activity
import app.ads.AbstractAdManager
import app.ads.AdEvent
import app.ads.ShowListenerCallback
import app.iap.AdShowListener
import adsapi.O7Ads as ViewState
import com.ixtenix.felis.core.session.Session
import java.util.Calendar

class InterstitialTimingPolicy : AbstractAdManager(), RepoHolder {

    override val extraEvents = setOf(
        AdEvent.OnResume,
        AdEvent.OnLoadFailed,
        AdEvent.OnShowFinish,
        AdEvent.OnNewSession,
    )

    override fun isAdReady() = true

    override suspend fun presentAd(
        adProvider: ViewState,
        activity: Activity
    ) = adProvider.loadInterstitial(activity)

    override fun showAdInActivity(
        adProvider: ViewState,
        activity: Activity,
        callback: AdShowListener
    ) = adProvider.showInterstitial(activity, ShowListenerCallback(callback))

    /**
     * Example: if the three gates give 5000, -200 and 1200, the wait is 5000. If all three are
     * negative, the wait is 0.
     */
    override suspend fun getDelayMillis(): Long {
        val now = currentTimeMillis()
        val currentTimings = timings
        // counter is passed where a start time is expected, paired with loadFailDelay.
        val sinceCounter = clampElapsed(currentTimings.counter, adsConfig?.interstitial?.loadFailDelay ?: 0L, now)
        val sinceScene = clampElapsed(sceneStartMillis(now), adsConfig?.interstitial?.sessionStartLoadDelay ?: 0L, now)
        val sinceEnd = clampElapsed(currentTimings.endMillis, adsConfig?.interstitial?.nextLoadDelay ?: 0L, now)
        return maxOf(sinceCounter, sinceScene, sinceEnd, 0L)
    }

    /**
     * This is recomputed on every read from the current time and timings.
     */
    override val cooldownMillis: Long get() {
        val now = currentTimeMillis()
        val sceneStart = sceneStartMillis(now)
        val sinceScene = clampElapsed(sceneStart, adsConfig?.interstitial?.sessionStartShowDelay ?: 0L, now)
        val end = timings.endMillis
        val sinceEnd = clampElapsed(end, adsConfig?.interstitial?.nextShowDelay ?: 0L, now)
        return maxOf(sinceScene, sinceEnd, 0L)
    }

    /**
     * The session must be the Session imported here, or the cast throws.
     */
    override fun updateSession(session: app.session.Session) {
        (session as Session).scene = Session.Scene.Interstitial
    }

    /**
     * Wall-clock milliseconds, so changing the device clock shifts every computed wait.
     */
    private fun currentTimeMillis() = Calendar.getInstance().timeInMillis

    // When the session began: its tracked time back from now.
    private fun sceneStartMillis(now: Long) = now - (session as Session).duration
}
