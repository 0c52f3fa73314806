package app.interstitial

import android.app.Activity
import app.ads.AbstractAdManager
import app.ads.AdEvent
import app.ads.WaitAndLoadContinuation
import app.delegate.TypedDelegate
import app.iap.ViewState
import com.ixtenix.felis.core.session.Session

class InterstitialTimingPolicy : AbstractAdManager(), RepoHolder {

    override val triggerEvents = setOf(
        AdEvent.OnResume,
        AdEvent.OnLoadFailed,
        AdEvent.OnShowFinish,
        AdEvent.OnNewSession,
    )

    override fun isAdReady() = true

    override fun showAdInActivity(
        adProvider: ViewState,
        activity: Activity,
        callback: WaitAndLoadContinuation
    ) = adProvider.loadInterstitial(activity, callback)

    override fun ViewState.presentAd(
        activity: Activity,
        callback: TypedDelegate
    ) = showInterstitial(activity, callback)

    /**
     * The delay is the longest of the counter, scene and end waits, never below 0. Any missing
     * config value counts as a 0 wait.
     */
    override suspend fun getDelayMillis(): Long {
        val now = currentTimeMillis()
        // Reads timings once so the counter and endMillis come from the same object.
        val currentTimings = timings
        val sinceCounter = clampElapsed(currentTimings.counter, adsConfig?.interstitial?.counterDelay ?: 0L, now)
        val sinceScene = clampElapsed(session().sceneStartMillis(), adsConfig?.interstitial?.sceneDelay ?: 0L, now)
        val sinceEnd = clampElapsed(currentTimings.endMillis, adsConfig?.interstitial?.endDelay ?: 0L, now)
        return maxOf(sinceCounter, sinceScene, sinceEnd, 0L)
    }

    /**
     * Only the scene and end cooldowns apply here, not the counter. The result is never negative.
     */
    override fun getCooldownMillis(): Long {
        val now = currentTimeMillis()
        val sceneStart = session().sceneStartMillis()
        val sinceScene = clampElapsed(sceneStart, adsConfig?.interstitial?.sceneCooldown ?: 0L, now)
        val end = timings.endMillis
        val sinceEnd = clampElapsed(end, adsConfig?.interstitial?.endCooldown ?: 0L, now)
        return maxOf(sinceScene, sinceEnd, 0L)
    }

    /**
     * Showing an ad starts the Interstitial scene on the session.
     */
    override fun onAdShown(task: Task2) {
        session().startScene(Session.Scene.Interstitial)
    }
}
