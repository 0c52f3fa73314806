package ads.adapter4

import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import fyber.InneractiveInitializer

/**
 * The lazy initializers of a Fyber full-screen ad's parts, by kind: 21 its unit controller, 22 its
 * ad spot, 23 its SDK initializer.
 */
class LazyProvider<T>(private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        21 -> InneractiveFullscreenUnitController()
        22 -> InneractiveAdSpotManager.get().createSpot()
        else -> InneractiveInitializer()
    } as T
}
