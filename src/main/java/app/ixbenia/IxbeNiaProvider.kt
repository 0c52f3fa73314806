/*
 * Ad controller for IxbeNia grid ads that is always enabled, with a zero load timeout and a zero
 * show interval.
 */
package app.ixbenia

import adunit.IxbeNiaAdUnit
import app.ads2.BaseAdController
import android.app.Activity
import com.ixtenix.felis.core.session.Session
import listeners.LayoutMonitor
import media.adapter.ContentAdapter
import session.SessionController
import session.SessionHolder

class IxbeNiaProvider : BaseAdController() {
    /**
     * With a null adUnit, nothing is loaded and the call returns null; showAd behaves the same
     * way.
     */
    override fun IxbeNiaAdUnit.loadAd(activity: Activity, listener: ContentAdapter) = adUnit?.loadIxbeNiaGrid(activity, listener)

    override fun IxbeNiaAdUnit.showAd(activity: Activity, listener: LayoutMonitor) = adUnit?.showIxbeNiaGrid(activity, listener)

    override fun isEnabled(): Boolean = true

    override suspend fun loadTimeout(): Long = 0L

    override fun showInterval(): Long = 0L

    /**
     * Restoring any holder reports the gameplay scene through the session marker, cast to
     * SessionController.
     */
    override fun restoreScene(holder: SessionHolder) {
        (sessionMarker as SessionController).processLoginAnalytics(Session.Scene.Gameplay)
    }
}
