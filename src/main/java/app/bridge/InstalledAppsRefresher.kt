/*
 * Reads the package names of installed apps and, only when the list differs from the last one
 * sent, stores a copy and sends it as JSON to the NativeInterface receiver's
 * _OnInstalledAppsChanged method. A mutex makes overlapping calls return at once instead of
 * queueing.
 */
package app.bridge

import app.viewmodel.ApplicationState
import com.ixtenix.engine.installedapps.InstalledAppMessage
import store.InstalledAppsStore
import app.buildinfo.InstalledAppsSource as InstalledAppsProvider
import app.network6.JsonParser as JsonSerializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import app.engine.bridge.EngineListener as EngineMessenger
import com.squareup.moshi.Types

internal class InstalledAppsRefresher(
        val appRegistry: ApplicationState,
        val engineMessenger: EngineMessenger,
        val packageSource: InstalledAppsProvider,
        val featureFlags: InstalledAppsStore,
        val serializer: JsonSerializer,
        val coroutineScope: CoroutineScope
) {
    /**
     * Holds a copy of the last list sent. It is null until the first send, so the first refresh
     * always sends, even an empty list.
     */
    var bridgeMessageDispatcher: ArrayList<InstalledAppMessage>? = null
    val otaState = Mutex()

    suspend fun refresh() {
        // A refresh already in progress makes this call a no-op.
        if (!otaState.tryLock()) return
        try {
            val apps =
                    packageSource
                            .getInstalledApps()
                            .map { InstalledAppMessage(it.packageName) }

            // The comparison is element by element, using InstalledAppMessage equality.
            if (bridgeMessageDispatcher != apps) {
                bridgeMessageDispatcher = ArrayList(apps)
                val content = serializer.toJson(
                        Types.newParameterizedType(List::class.java, InstalledAppMessage::class.java),
                        apps)
                engineMessenger.sendMessage("NativeInterface", "_OnInstalledAppsChanged", content)
            }
        } finally {
            // The unlock sits in finally, so a failure while listing apps or serializing cannot
            // leave the lock held and block later refreshes.
            otaState.unlock()
        }
    }
}
