package app.ads2

import android.app.Activity
import app.ads.AbstractAdManager
import app.ads.AdEvent
import app.delegate.TypedDelegate
import app.iap.ViewState
import app.interstitial.RepoHolder
import com.ixtenix.felis.core.session.Session.Scene
import session.Task2
import kotlin.math.max

class InterstitialAdPolicy : AbstractAdManager(), RepoHolder {

    override val isAdReady: Boolean
        get() {
            // Without an ads config the interval is 0.
            val ads = adsConfig
            return AbstractAdManager.remainingTime(
                adTiming.lastShownAt,
                if (ads != null) ads.b.a else 0L,
                AbstractAdManager.currentTime()
            ) > 0L
        }

    /**
     * No cooldown is added here; timing comes only from adTiming.lastShownAt and the configured
     * interval.
     */
    override val cooldownMillis: Long
        get() = 0L

    override val extraEvents: Set<AdEvent>
        get() = triggerEvents

    override suspend fun getDelayMillis(): Long {
        val ads = adsConfig
        // Clamped so callers never receive a negative delay.
        return max(
            AbstractAdManager.remainingTime(
                adTiming.lastShownAt,
                if (ads != null) ads.b.a else 0L,
                AbstractAdManager.currentTime()
            ),
            0L
        )
    }

    /**
     * Read through extraEvents at call time, after construction has finished.
     */
    private val triggerEvents = setOf(AdEvent.OnResume, AdEvent.OnLoadFailed)

    override suspend fun presentAd(provider: ViewState, activity: Activity): Boolean? {
        return provider.loadInterstitial(
            activity)
    }

    override fun ViewState.showAdInActivity(activity: Activity?, showCallback: TypedDelegate?) {
        showInterstitial(activity, showCallback)
    }

    override fun updateSession(task: Task2) {
        // The task argument is ignored; the scene is always set to Interstitial.
        getSession().setScene(Scene.Interstitial)
    }

}
