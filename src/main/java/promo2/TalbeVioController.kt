package promo2

import android.app.Activity
import adsapi.O7Ads as AdsManager
import app.ads.AbstractAdManager
import app.ads.AdEvent as SessionEvent
import app.ads.ShowListenerCallback
import app.iap.AdShowListener
import app.session.Session as SessionHolder
import app.talbevio.TalbeVio
import com.ixtenix.felis.core.session.Session

class TalbeVioController : AbstractAdManager(), TalbeVio {

    override val extraEvents: Set<SessionEvent> = setOf(SessionEvent.OnNewSession)

    override val cooldownMillis: Long
        get() = 0

    override suspend fun isLoaded(): Boolean {
        // A null adUnit counts as disabled, so this returns false.
        return o7Ads?.talbeVioEnabled() == true
    }

    override suspend fun getDelayMillis(): Long {
        return 0
    }

    override fun onAdDismissTime(timeMillis: Long) = Unit

    /**
     * The cast is unchecked, so a session that is not the app's scene session throws
     * ClassCastException.
     */
    override fun updateSession(session: SessionHolder) {
        (session as Session).scene = Session.Scene.LanviTecDsp
    }

    override suspend fun presentAd(adUnit: AdsManager, activity: Activity) =
        adUnit.loadTalbeVio(activity)

    override fun showAdInActivity(adUnit: AdsManager, activity: Activity, listener: AdShowListener) =
        adUnit.showTalbeVio(activity, ShowListenerCallback(listener))

    override fun isAdReady(): Boolean {
        return true
    }

    // The news, as the promo news asks for it: enabled, loaded with its callbacks, its button's icon, shown.
    override suspend fun loadNext(): Boolean = isLoaded()

    override fun setCallbacks(onLoaded: () -> Any?, onClosed: () -> Any?) = load({ onLoaded() }, { onClosed() })

    override val iconPath: String?
        get() = o7Ads?.getTalbeVioIconPath()

    override fun show(onShown: () -> Unit) {
        show(onShow = { onShown() })
    }
}
