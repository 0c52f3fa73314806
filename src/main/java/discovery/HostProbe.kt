/*
 * Steps through host names, giving each two tries. probeHosts resets the index, passes twice the
 * host count in the options to runWithRetry, then reports and returns the host at the index
 * reached, paired with the result's data.
 */
package discovery

import pelnefen.ui.FunctionAdapter
import app.cache.ApplicationState
import app.cache2.CacheOptions
import app.cache2.TaskResult
import app.dispatch6.MultiRoleHolder
import app.graphics.LazyFactory
import app.remoteconfig.RemoteConfigListener
import app.network2.ConnectivityObserver

internal class HostProbe(
    private val applicationState: ApplicationState,
    private val hostNames: List<String>,
    private val onHostChanged: FunctionAdapter?
) {
    /**
     * At -1, current() still returns the first host, since integer division truncates -1 / 2 to 0.
     * Repeated next() calls then give hosts 0, 0, 1, 1 and so on.
     */
    private var hostIndex = -1

    // Each host is tried twice before moving on to the next one.
    fun current(): String = hostNames[hostIndex / 2]

    /**
     * Once the index passes 2 × size - 1, the lookup goes past the list and throws
     * IndexOutOfBoundsException.
     */
    fun next(): String = hostNames[++hostIndex / 2]

    suspend fun probeHosts(
        connectivityObserver: ConnectivityObserver,
        remoteConfigListener: RemoteConfigListener,
        callback: (String, String) -> Unit
    ): Pair<String, String> {
        hostIndex = -1
        val count = hostNames.size * 2
        val options = CacheOptions(
            true,
            count,
            false,
            MultiRoleHolder(16, remoteConfigListener, this)
        )
        val taskResult = LazyFactory.runWithRetry(
            MultiRoleHolder(this, callback),
            applicationState,
            connectivityObserver,
            options,
            true
        ) as TaskResult
        onHostChanged?.invoke(hostNames[hostIndex / 2])
        val host = hostNames[hostIndex / 2]
        // Null data ends the probe with IllegalArgumentException, after onHostChanged has already
        // received the host.
        val url = taskResult.data
            ?: throw IllegalArgumentException("Required value was null.")
        return Pair(host, url)
    }
}
