/*
 * Holds process-wide state for opening cinema interstitials and builds its collaborators on demand
 * from a lazily created CinemaComponent. open clears any old result when a content id is given,
 * then launches an AdLoadCoroutine in the core scope. onEnter and onExit save and restore the
 * session scene around the video gallery, so each onEnter should come before its onExit. Each read
 * of config, factory, scope or session asks the core component again, and factory builds a new
 * DeepLinkHandlerFactory every time.
 */
package app.cinema

import androidx.fragment.app.FragmentActivity
import app.cinema.di.CinemaComponent
import app.deeplink3.DeepLinkHandlerFactory
import app.analytics.Tracker
import com.google.ads.interactivemedia.v3.impl.e_2
import com.ixtenix.felis.core.session.Session
import di.CoreComponent
import di.CoreComponentImpl
import kotlinx.coroutines.launch

object InterstitialManager {
    @JvmField
    var scene: Session.Scene? = null

    @JvmField
    var ready = false

    @JvmField
    var lastResult: CinemaInterstitialResult? = null

    /**
     * requireInstance runs on the first read, so CoreComponent must be available before any member
     * that needs the component is used.
     */
    @JvmField
    val componentLazy: Lazy<Any?> = lazy { CinemaComponent(CoreComponent.requireInstance() as CoreComponentImpl) }

    private val component get() = componentLazy.value as CinemaComponent

    @JvmStatic
    val tracker: Tracker
        get() = component.trackerProvider.get()

    internal val config
        get() = component.coreComponent.config().also { e_2.g(it) }

    internal val factory: DeepLinkHandlerFactory
        get() = component.let {
            DeepLinkHandlerFactory(
                it.trackerProvider.get(),
                it.coreComponent.session().also { session -> e_2.g(session) },
            )
        }

    internal val scope get() = component.coreComponent.scope()

    internal val session
        get() = component.coreComponent.session().also { e_2.g(it) }

    /** The engine entered the video gallery: the session's scene is kept and becomes VideoGallery. */
    fun onEnter(source: String) {
        val session = session
        // The scene is saved only when the session is not already in the gallery, so a second
        // onEnter keeps the first saved scene: scene A, then gallery, then gallery again still
        // restores A.
        if (session.scene != Session.Scene.VideoGallery) scene = session.scene
        session.scene = Session.Scene.VideoGallery
    }

    /** The engine left the video gallery: the scene kept on entry comes back. */
    fun onExit() {
        // The scene is restored only if one was saved, and clearing it turns a repeated onExit
        // into a no-op.
        scene?.let { session.scene = it }
        scene = null
    }

    /**
     * placement becomes AdLoadCoroutine's ad unit id and contentId becomes its placement.
     */
    @JvmStatic
    fun open(
        activity: FragmentActivity,
        placement: String? = null,
        contentId: String? = null,
        onFail: () -> Unit = {},
        onExit: (CinemaInterstitialResult) -> Unit = {},
    ) {
        // Any previous result is cleared before a new load from a named source starts.
        if (contentId != null) lastResult = null
        // The coroutine is launched and open returns at once; onFail or onExit run later, from the
        // coroutine.
        component.coreComponent.scope().launch {
            AdLoadCoroutine(
                adUnitId = placement,
                onFail = onFail,
                activity = activity,
                placement = contentId,
                onExit = onExit,
            )()
        }
    }
}
