package di2

import android.app.Activity
import adsapi.O7Ads as AdUnit
import app.ads.AbstractAdManager
import app.ads.AdEvent as SessionEvent
import app.ads.ShowListenerCallback
import app.autonews.AutoNews
import app.iap.AdShowListener
import app.session.Clock
import app.session.Session as SessionHolder
import com.ixtenix.felis.core.session.Session
import kotlin.time.Duration.Companion.days

/**
 * [AbstractAdManager] for the AutoNews promo. The time of the last show is stored
 * through [AutoNewsRepository].
 */
class AutoNewsPolicy(
    private val repository: AutoNewsRepository
) : AbstractAdManager(), AutoNews {

    /**
     * The controller reports session start on OnNewSession in addition to its default events.
     */
    override val extraEvents = setOf(SessionEvent.OnNewSession)

    override fun isAdReady(): Boolean = true

    override suspend fun isLoaded(): Boolean =
        o7Ads?.autoNewsEnabled() == true

    override suspend fun presentAd(adUnit: AdUnit, activity: Activity) =
        adUnit.loadAutoNews(activity)

    override fun showAdInActivity(adUnit: AdUnit, activity: Activity, listener: AdShowListener) =
        adUnit.showAutoNews(activity, ShowListenerCallback(listener))

    override suspend fun getDelayMillis(): Long =
        if (o7Ads?.isLoadOnFirstSession() == true) {
            0L
        } else if (session.shouldShowAds()) {
            1.days.inWholeMilliseconds
        } else {
            0L
        }

    // The scene goes to the controller's own session, not to the given one.
    override fun updateSession(session: SessionHolder) {
        (this.session as Session).scene = Session.Scene.LanviTecDsp
    }

    override val cooldownMillis: Long = 0L

    override fun onAdDismissTime(timeMillis: Long) {
        // Every update overwrites the stored time, so the repository always holds the most recent
        // value passed here.
        repository.lastAutoNewsTime = timeMillis
    }

    /** Interstitials are due once the session count is past the config's initial wait; none without a config. */
    private fun SessionHolder.shouldShowAds(): Boolean {
        val initialWait = adsConfig?.interstitial?.initialWaitSessions ?: return false
        return (this as Clock).currentSessionId() > initialWait
    }

    // The news, as the promo news asks for it: enabled (and then standing in for the legacy auto
    // news), loaded with its callbacks, and shown.
    override suspend fun loadNext(): Boolean = isLoaded()

    override suspend fun isNewsBlocked(): Boolean = isLoaded()

    override fun setCallbacks(onLoaded: () -> Any?, onClosed: () -> Any?) = load({ onLoaded() }, { onClosed() })

    override fun show(onShown: () -> Unit) {
        show(onShow = { onShown() })
    }
}
