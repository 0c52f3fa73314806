/*
 * Controls interstitial ads. fetchAvailability and canShow both pass the session pause time, the
 * configured load-fail delay and the current time to clampDuration. Loading and showing are handed
 * to adUnit.
 */
package ads.interstitial

import app.ads.manager.AdsManager
import app.ads2.BaseAdController
import app.ads2.SessionEvent
import com.ixtenix.felis.core.session.Session
import app.ads.manager.AdEventListener
import app.ads.manager.AdUnitListener
import android.app.Activity
import contracts.AdContract
import session.SessionControllerImpl as SessionController

class InterstitialAdController : BaseAdController(), AdContract {

    override val extraEvents = setOf<SessionEvent>(
        SessionEvent.OnResume,
        SessionEvent.OnLoadFailed
    )

    override suspend fun fetchAvailability(): Long {
        val timestamp = sessionTimings.pauseMs
        // A missing interstitial config counts as a 0 delay, and negative results are raised to 0.
        return maxOf(clampDuration(timestamp, adsConfig?.interstitial?.loadFailDelay ?: 0L, currentTimeMillis()), 0L)
    }

    override fun getRemainingDelay(): Long {
        return 0L
    }

    override fun canShow(): Boolean {
        val timestamp = sessionTimings.pauseMs
        // This is the same value fetchAvailability computes before raising it to 0, so canShow is
        // true exactly when that value is above 0.
        return clampDuration(timestamp, adsConfig?.interstitial?.loadFailDelay ?: 0L, currentTimeMillis()) > 0L
    }

    override fun AdsManager.createAd(activity: Activity, adLoadCallback: AdUnitListener): Unit? {
        // Returns null, without loading, when adUnit is null.
        return adUnit?.loadInterstitial(activity, adLoadCallback)
    }

    override fun onSessionStarted(sessionController: SessionController) {
        session.scenes.scene = Session.Scene.Interstitial
    }

    override fun AdsManager.createAdWithOptions(
        activity: Activity,
        adOptions: AdEventListener
    ): Unit? {
        return adUnit?.showInterstitial(activity, adOptions)
    }

}
