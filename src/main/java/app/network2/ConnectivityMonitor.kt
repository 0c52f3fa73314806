/*
 * Tracks connectivity and passes events to the registered ConnectivityListeners. The state is read
 * from ConnectivityManager and cached for 20 s, and each path that resets lastCheckedAt makes the
 * next read query the system again. While the observed lifecycle is resumed, a
 * NetworkCallbackAdapter calls onNetworkAvailable and onNetworkLost. Availability reaches
 * listeners at once on the default dispatcher. A loss goes through a NetworkRecheckJob, which
 * reports it only if the connection is still down after 3 s. onPause unregisters the callback.
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.logging.forEachSynchronized
import app.viewmodel.AppContainer
import app.viewmodel.ApplicationState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.addSynchronized
import util.removeSynchronized

internal class ConnectivityMonitor(
    private val context: Context,
    applicationState: ApplicationState,
    internal val scope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher
) : ConnectivityObserver,
    DefaultLifecycleObserver {

    /**
     * Added to, removed from and iterated only through the synchronized helpers.
     */
    internal val listeners = arrayListOf<ConnectivityListener>()
    /**
     * Holds the pending loss check. Each new loss or offline resume cancels the previous one, so
     * repeated losses restart the 3 s window. The job sets this field back to null itself once its
     * delay ends.
     */
    internal var refreshJob: Job? = null

    private val lock = Any()
    private val connectivityManager: Lazy<ConnectivityManager> =
        lazy { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }

    /**
     * Works with lastCheckedAt as a time-stamped cache. Setting lastCheckedAt to 0 expires it
     * whenever more than 20 s have passed since boot.
     */
    private var cachedState: NetworkStatus? = null
    private var lastCheckedAt = 0L

    private val networkCallback = NetworkCallbackAdapter(this, 0)

    init {
        (applicationState as AppContainer).viewModelStore.addObserver(this)
    }

    override fun addListener(listener: ConnectivityListener) {
        listeners.addSynchronized(listener)
    }

    override fun currentNetworkState(): NetworkStatus {
        synchronized(lock) {
            val now = SystemClock.elapsedRealtime()
            // Example: a read at 100 000 ms refreshes the state. A read at 115 000 ms returns the
            // cached state, and a read at 120 000 ms queries again because 20 000 ms have passed.
            if (cachedState == null || now - lastCheckedAt >= STATE_CACHE_DURATION_MS) {
                cachedState = try {
                    val network = connectivityManager.value.activeNetwork
                    val caps =
                        network?.let(connectivityManager.value::getNetworkCapabilities)

                    // Connected if the active network has either the internet or the validated
                    // capability. No active network, or no capabilities, means disconnected.
                    NetworkStatus(
                        isConnected = caps != null &&
                            (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
                                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)),

                        isValidated = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true,

                        isWifi = caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                    )
                } catch (error: SecurityException) {
                    // Network state is not accessible; assume a working connection
                    NetworkStatus(
                        isConnected = true,
                        isValidated = true,
                        isWifi = false
                    )
                }
                lastCheckedAt = now
            }
        }

        // The first call sets cachedState inside the lock, so it is non-null here.
        return cachedState!!
    }

    /**
     * Returns null unless the network is validated, so an unvalidated connection has no type. Each
     * check calls currentNetworkState, which may answer from the cache.
     */
    override fun connectionType(): ConnectionType2? = when {
        !currentNetworkState().isValidated -> null
        currentNetworkState().isWifi -> ConnectionType2.Wifi
        else -> ConnectionType2.Cellular
    }

    override fun removeListener(listener: ConnectivityListener) {
        listeners.removeSynchronized(listener)
    }

    /**
     * Only resets the timestamp. The old state stays until the next read replaces it.
     */
    fun clearConnectivityStateCache() {
        lastCheckedAt = 0L
    }

    fun onNetworkAvailable() {
        // Listeners run on the default dispatcher inside the monitor's scope, so the caller does
        // not wait for them.
        scope.launch {
            withContext(defaultDispatcher) {
                listeners.forEachSynchronized { it.onNetworkAvailable() }
            }
        }
    }

    fun onNetworkLost() {
        refreshJob?.cancel()
        refreshJob = scope.launch(defaultDispatcher) {
            NetworkRecheckJob(this@ConnectivityMonitor).run()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        // The cache is expired so that the offline check below reads fresh state.
        lastCheckedAt = 0L

        // Being offline on resume is treated like a loss. Listeners get onNetworkLost after 3 s if
        // there is still no connection.
        if (!currentNetworkState().isConnected) {
            refreshJob?.cancel()
            refreshJob = scope.launch(defaultDispatcher) {
                NetworkRecheckJob(this@ConnectivityMonitor).run()
            }
        }

        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        try {
            // A SecurityException or other RuntimeException here is swallowed. A failed
            // registration then leaves only the resume-time check and explicit reads.
            connectivityManager.value.registerNetworkCallback(request, networkCallback)
        } catch (error: SecurityException) {
            // Callback registration is best-effort
        } catch (error: RuntimeException) {
            // Callback registration is best-effort
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        try {
            connectivityManager.value.unregisterNetworkCallback(networkCallback)
        } catch (error: SecurityException) {
            // Callback may not be registered
        } catch (error: IllegalArgumentException) {
            // Callback may not be registered
        }
        // Expires the cache so that reads after the pause do not reuse state from before it.
        lastCheckedAt = 0L
    }

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    companion object {
        private const val STATE_CACHE_DURATION_MS = 20_000L
        /**
         * How long NetworkRecheckJob waits before re-checking after a loss.
         */
        internal const val DEBOUNCE_DELAY = 3_000L
    }
}
