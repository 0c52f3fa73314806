/*
 * Ad manager with zero cooldown and zero delay that always reports itself ready, so its own checks
 * never hold back display. Presenting loads the grid through the wrapper, and showing wraps the
 * listener in ShowListenerCallback.
 */
package app.ixbenia

import android.app.Activity
import app.ads.AbstractAdManager
import app.ads.ShowListenerCallback
import app.iap.AdShowListener
import adsapi.O7Ads as IxbeNiaApi
import app.session.Session as SessionState
import com.ixtenix.felis.core.session.Session

internal class IxbeNiaSupport : AbstractAdManager() {

    override val cooldownMillis: Long
        get() = 0L

    override suspend fun getDelayMillis(): Long = 0L

    override fun isAdReady(): Boolean = true

    override suspend fun presentAd(
        wrapper: IxbeNiaApi,
        activity: Activity,
    ) = wrapper.loadIxbeNiaGrid(activity)

    override fun showAdInActivity(
        wrapper: IxbeNiaApi,
        activity: Activity,
        listener: AdShowListener,
    ) = wrapper.showIxbeNiaGrid(activity, ShowListenerCallback(listener))

    /**
     * The given state is ignored and the scene is set to Gameplay. The cast throws
     * ClassCastException if session holds another type.
     */
    override fun updateSession(state: SessionState) {
        (session as Session).scene = Session.Scene.Gameplay
    }
}
