/*
 * Interstitial ad policy: it decides readiness and wait time from AbstractAdManager.clampElapsed,
 * given timings.counter, the configured interstitial loadFailDelay and the current clock time. It
 * loads and shows interstitials through the ViewState provider. Loading returns the provider's
 * IapOfferState, showing wraps the caller's AdShowListener in a ShowListenerCallback, and the
 * extra trigger events are OnResume and OnLoadFailed.
 */
package app.ads2

import android.app.Activity
import adsapi.O7Ads as ViewState
import app.ads.AbstractAdManager
import app.ads.AdEvent
import app.ads.ShowListenerCallback
import app.iap.AdShowListener
import app.iap.IapOfferState
import app.interstitial.RepoHolder
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.Session.Scene
import java.util.Calendar
import kotlin.math.max

class InterstitialAdPolicy : AbstractAdManager(), RepoHolder {

    /**
     * Ready only when clampElapsed gives a value above 0; with no adsConfig, or no interstitial
     * section in it, the delay passed in is 0.
     */
    override fun isAdReady(): Boolean {
            val ads = adsConfig
            return AbstractAdManager.clampElapsed(
                timings.counter,
                if (ads != null) ads.interstitial?.loadFailDelay ?: 0L else 0L,
                Calendar.getInstance().timeInMillis
            ) > 0L
        }

    /**
     * No cooldown is added here; timing comes only from the last failed load and the configured
     * interval.
     */
    override val cooldownMillis: Long
        get() = 0L

    override val extraEvents: Set<AdEvent>
        get() = triggerEvents

    /**
     * Same computation as isAdReady, but a negative result is raised to 0, so -500 becomes 0 while
     * 1200 stays 1200.
     */
    override suspend fun getDelayMillis(): Long {
        val ads = adsConfig
        return max(
            AbstractAdManager.clampElapsed(
                timings.counter,
                if (ads != null) ads.interstitial?.loadFailDelay ?: 0L else 0L,
                Calendar.getInstance().timeInMillis
            ),
            0L
        )
    }

    private val triggerEvents = setOf(AdEvent.OnResume, AdEvent.OnLoadFailed)

    override suspend fun presentAd(provider: ViewState, activity: Activity): IapOfferState {
        return provider.loadInterstitial(
            activity)
    }

    override fun showAdInActivity(provider: ViewState, activity: Activity, listener: AdShowListener) {
        provider.showInterstitial(activity, ShowListenerCallback(listener))
    }

    override fun updateSession(session: app.session.Session) {
        // The session argument is only cast; the scene is always set to Interstitial.
        (session as Session).scene = Scene.Interstitial
    }

}
