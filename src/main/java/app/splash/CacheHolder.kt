package app.splash

import android.app.Activity
import android.content.Context
import adsapi.O7Ads
import app.ads.AbstractAdManager
import app.ads.ShowListenerCallback
import app.ads2.LoadShowController
import app.iap.AdShowListener
import com.ixtenix.felis.core.session.Session

/**
 * The splash ad: the inventory's splash unit, loaded while the app starts and shown when the
 * loading screen ends (app.splash2.SplashAdController drives it). No delay or cooldown applies.
 */
class CacheHolder : AbstractAdManager(), LoadShowController<Context> {
    override val cooldownMillis: Long get() = 0L

    override suspend fun getDelayMillis(): Long = 0L

    override fun isAdReady(): Boolean = true

    override suspend fun presentAd(wrapper: O7Ads, activity: Activity) = wrapper.loadSplash(activity)

    override fun showAdInActivity(wrapper: O7Ads, activity: Activity, listener: AdShowListener) =
        wrapper.showSplash(activity, ShowListenerCallback(listener))

    override fun updateSession(session: app.session.Session) {
        (session as Session).scene = Session.Scene.SplashAd
    }

    // The splash controller's calls, as the ad manager's own.
    override suspend fun fetchNext(): Boolean = isLoaded()

    override fun setCallbacks(onLoad: () -> Unit, onFail: () -> Unit) = load(onLoad, onFail)

    override fun showAd(onShow: (String) -> Unit, onClose: (String, Boolean) -> Unit, onFail: (String) -> Unit) =
        show(onShow, onClose, onFail)

    override fun dispose() = requestLoad()
}
