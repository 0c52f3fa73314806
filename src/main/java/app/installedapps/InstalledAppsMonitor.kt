package app.installedapps

import android.content.pm.ApplicationInfo
import app.buildinfo.InstalledAppsSource
import app.engine.bridge.EngineListener
import app.cache.ApplicationState
import com.ixtenix.engine.installedapps.InstalledAppMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import app.network6.JsonParser
import com.squareup.moshi.Types
import store.InstalledAppsStore

/**
 * Class that oversees collection of installed apps information.
 *
 * Any change in the installed apps is broadcast to the engine via
 * `_OnInstalledAppsChanged`.
 */
internal class InstalledAppsMonitor(
    internal val lifecycleProvider: ApplicationState,
    private val engineMessenger: EngineListener,
    private val appsSource: InstalledAppsSource,
    internal val appsStore: InstalledAppsStore,
    private val serializer: JsonParser,
    internal val scope: CoroutineScope,
) {
    // Thread safety
    private val mutex = Mutex()

    /**
     * Null until the first refresh, so that refresh always sends an event.
     */
    private var installedApps: List<InstalledAppMessage>? = null

    /** An app was added or removed: the list is refreshed after [InstalledAppsConstants.TIMEOUT]. */
    internal suspend fun onAppsUpdated(packageName: String) {
        delay(InstalledAppsConstants.TIMEOUT)
        refresh()
    }

    /**
     * A call made while another refresh holds the lock returns at once, and that call's refresh is
     * dropped.
     */
    suspend fun refresh() {
        // Skip when a refresh is already in progress
        if (!mutex.tryLock()) return

        try {
            val apps: List<ApplicationInfo> = appsSource.getInstalledApps()
            val result: List<InstalledAppMessage> =
                apps.map { InstalledAppMessage(pkg = it.packageName) }

            // The engine is notified only when the list differs from the last one sent.
            if (installedApps != result) {
                installedApps = result

                // Carries the element type so the serializer writes List<InstalledAppMessage>
                // despite erasure.
                val type =
                    Types.newParameterizedType(
                        List::class.java,
                        InstalledAppMessage::class.java
                    )

                serializer.toJson(type, result)
                    .also {
                        engineMessenger
                            .sendMessage("NativeInterface", "_OnInstalledAppsChanged", it)
                    }
            }
        } finally {
            // Released in finally so an exception cannot leave later refreshes skipped forever.
            mutex.unlock()
        }
    }
}
