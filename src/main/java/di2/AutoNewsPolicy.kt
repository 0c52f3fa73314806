package di2

import android.app.Activity
import app.ads.manager.AdUnit
import app.ads2.BaseAdController
import app.ads2.SessionEvent
import app.session.SessionHolder
import com.ixtenix.felis.core.session.Session
import listeners.LayoutMonitor
import media.adapter.ContentAdapter
import kotlin.time.Duration.Companion.days

/**
 * [BaseAdController] for the AutoNews promo. The time of the last show is stored
 * through [AutoNewsRepository].
 */
class AutoNewsPolicy(
    private val repository: AutoNewsRepository
) : BaseAdController() {

    /**
     * The controller reports session start on OnNewSession in addition to its default events.
     */
    override val extraEventsForSessionStartReported = setOf(SessionEvent.OnNewSession)

    override fun canShow(): Boolean = true

    override suspend fun fetchNext(): Boolean =
        adUnit?.autoNewsEnabled() == true

    override fun AdUnit.createAd(activity: Activity, fsConfig: ContentAdapter) =
        adUnit?.loadAutoNews(activity, fsConfig)

    override fun AdUnit.createAdWithOptions(activity: Activity, viewPool: LayoutMonitor) =
        adUnit?.showAutoNews(activity, viewPool)

    override suspend fun fetchAvailability(): Long? =
        if (adUnit?.isLoadOnFirstSession() == true) {
            0L
        } else if (session.shouldShowAds()) {
            1.days.inWholeMilliseconds
        } else {
            0L
        }

    // The scene goes to the controller's own session, not to the given one.
    override fun onSessionStarted(session: SessionHolder) {
        this.session.addScene(Session.Scene.LanviTecDsp)
    }

    override fun getRemainingDelay(): Long = 0L

    override fun onTimeUpdated(currentTime: Long) {
        // Every update overwrites the stored time, so the repository always holds the most recent
        // value passed here.
        repository.lastAutoNewsTime = currentTime
    }
}
