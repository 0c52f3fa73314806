package app.cinema.di

import app.analytics.ContentTracker
import app.analytics.Tracker
import com.ixtenix.felis.core.session.Session
import dagger.internal.DoubleCheck
import di.CoreComponentImpl
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/** What the video gallery's cinema interstitial takes from the process core; one a process. */
class CinemaComponent(core: CoreComponentImpl) {
    val coreComponent = Core(core)

    /** One tracker, so that a close is timed from its open. */
    val trackerProvider: Provider<Tracker> = DoubleCheck.provider(Provider { ContentTracker(core.analyticsTrackerProvider.get()) })

    class Core(private val core: CoreComponentImpl) {
        private val session = DoubleCheck.provider(Provider<Session> { core.sessionControllerProvider.get().scenes })

        fun config() = core.getConfig()

        fun session(): Session = session.get()

        /** The core scope on the main thread: what the gallery opens it opens on the activity's views. */
        private val scope = CoroutineScope(core.getCoroutineScope().coroutineContext + core.mainDispatcherProvider.get())

        fun scope() = scope
    }
}
