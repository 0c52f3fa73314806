package component

import app.tracing.PerformanceTracker
import compliance2.WebAppController
import compliance2.WebAppControllerImpl
import dagger.Lazy
import di.CoreComponent
import di.CoreComponentImpl
import kotlinx.coroutines.Dispatchers

/** Process-wide holder of the web app controller that the compliance screens take over. */
internal class AgeGateViewModelHolder private constructor() {
    private val controller: WebAppController by lazy {
        val core = CoreComponent.requireInstance() as CoreComponentImpl
        // The web app's files are looked up in the process's core as it is when a screen loads.
        WebAppControllerImpl(Dispatchers.Main, Lazy { (CoreComponent.requireInstance() as CoreComponentImpl).context.filesDir }, core.getPerformanceMonitor() as PerformanceTracker)
    }

    val webViewManagerRef: Lazy<WebAppController> = Lazy { controller }

    companion object {
        val instance by lazy { AgeGateViewModelHolder() }
    }
}
