/*
 * Performs the start of the ad SDK core and is run on the main dispatcher by initializeSdk. Under
 * core.lock it checks whether the core is initialized. If not, it attaches the application, sets
 * the host URLs and starts the core with the placement's app key. An empty URL list or an
 * already-initialized core only logs a warning.
 */
package app.ads.sdk

import android.app.Application
import app.sirius.SiriusPlacementData
import kotlinx.coroutines.CoroutineScope
import ads.sdk.A11 as Sirius
import ads.sdk.core.A11Core as SiriusCore
import app.logging2.ApiEndpoints.client
import app.tree.TreeRegistry

internal class SdkInitCall(
    private val application: Application,
    private val placements: SiriusPlacementData,
    private val hostUrls: List<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val sirius = Sirius
        val appKey = placements.appKey
        val core = sirius.core
        synchronized(core.lock) {
            SiriusCore.debug("init(appKey=$appKey, hostUrls=$hostUrls)")
            // The check runs inside the lock, so the check and the start happen as one step with
            // respect to other callers.
            if (!core.isInitialized) {
                if (hostUrls.isNotEmpty()) {
                    SiriusCore.attach(application)
                    SiriusCore.setHostUrls(hostUrls)
                    core.start(application, appKey)
                } else {
                    client(TreeRegistry.nullTree, "init").warn("init() failed: hostUrls is empty! Please provide at least one url.")
                }
            } else {
                client(TreeRegistry.nullTree, "init")
                    .warn("init() ignored: already initialized. First init() call wins; subsequent calls are no-ops.")
            }
        }
    }
}
