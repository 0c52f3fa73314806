package app.core

import app.analytics.Analytics
import app.cache.ApplicationState
import app.network6.JsonParser
import di.CoreComponent
import di.CoreComponentImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** The core component's parts that the billing component takes; get() reads the one FelisInitProvider set up. */
class CoreComponents(@JvmField val core: CoreComponentImpl) {
    private val mainScope by lazy { CoroutineScope(core.mainDispatcher + SupervisorJob()) }

    fun applicationState(): ApplicationState = core.applicationState()

    /** Work that touches activities and dialogs: the main thread. */
    fun contextScope(): CoroutineScope = mainScope

    fun coroutineScope(): CoroutineScope = core.coroutineScope()

    fun dispatcher(): CoroutineDispatcher = core.dispatcherProvider.get()

    fun mainDispatcher(): CoroutineDispatcher = core.mainDispatcher

    fun analytics(): Analytics = core.analyticsTrackerProvider.get()

    fun jsonParser(): JsonParser = core.jsonParser()

    companion object {
        @JvmStatic
        fun get(): CoreComponents = CoreComponents(CoreComponent.requireInstance() as CoreComponentImpl)
    }
}
