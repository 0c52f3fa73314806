package promo2

import android.app.Activity
import app.ads.manager.AdsManager
import app.ads2.BaseAdController
import app.ads2.SessionEvent
import app.promo.SessionController
import app.promo.SessionHolder
import com.ixtenix.felis.core.session.Session
import listeners.LayoutMonitor
import media.adapter.ContentAdapter

class TalbeVioController : BaseAdController() {

    override val sessionEvents: Set<SessionEvent> = setOf(SessionEvent.OnNewSession)

    override val remainingDelay: Long
        get() = 0

    override suspend fun fetchNext(): Boolean {
        // A null adUnit counts as disabled, so this returns false.
        return adUnit?.talbeVioEnabled() == true
    }

    override suspend fun fetchAvailability(): Long {
        return 0
    }

    override fun onTimeUpdated(time: Long) = Unit

    /**
     * The cast is unchecked, so a session that is not a SessionController throws
     * ClassCastException. The holder argument is ignored.
     */
    override fun onSessionStarted(holder: SessionHolder?) {
        (session as SessionController).start(Session.Scene.LanviTecDsp)
    }

    /**
     * Yields null without loading anything when adUnit is null.
     */
    override fun AdsManager.createAd(activity: Activity?, adapter: ContentAdapter?): Unit? =
        adUnit?.loadTalbeVio(activity, adapter)

    override fun AdsManager.createAdWithOptions(activity: Activity?, layoutMonitor: LayoutMonitor?): Unit? =
        adUnit?.showTalbeVio(activity, layoutMonitor)

    override fun canShow(): Boolean {
        return true
    }
}
