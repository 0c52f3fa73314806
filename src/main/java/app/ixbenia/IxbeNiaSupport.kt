package app.ixbenia

import android.app.Activity
import app.ads.AbstractAdManager
import app.ads.availability.AdAvailabilitySupport
import app.ixbenia.api.IxbeNiaApi
import app.session.SessionState
import com.ixtenix.felis.core.session.Session

/**
 * Reports zero cooldown, zero delay and always ready.
 */
internal class IxbeNiaSupport : AbstractAdManager() {

    override val cooldownMillis: Long
        get() = 0L

    override suspend fun delayMillis(): Long = 0L

    override val isAdReady: Boolean
        get() = true

    override suspend fun IxbeNiaApi.presentAd(
        activity: Activity,
    ) = loadIxbeNiaGrid(activity)

    override fun IxbeNiaApi.showAdInActivity(
        activity: Activity,
        adAvailabilitySupport: AdAvailabilitySupport,
    ) = showIxbeNiaGrid(activity, adAvailabilitySupport)

    /**
     * The given state is ignored, and the scene is always set to Gameplay.
     */
    override fun updateSession(state: SessionState) {
        sessionState.setSessionScene(Session.Scene.Gameplay)
    }
}
