/*
 * Tracks whether the device has a usable connection and resumes coroutines waiting for one. The
 * state comes from the system's active network and is cached for 20 seconds. ConnectivityCallback
 * with type 0 calls back into this class to clear that cache and to report availability or loss.
 * Availability resumes each waiting listener's continuation and removes it from its observer's
 * list, while a loss is checked again after 3 seconds before listeners hear of it. The system
 * callback is registered in onResume and unregistered in onPause of the process lifecycle.
 */
package app.store

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.viewmodel.ApplicationState
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging2.tagged
import state.ConnectivityState
import app.tree.TreeRegistry

class ConnectivityObserverImpl(
  private val context: Context,
  applicationState: ApplicationState,
  private val scope: CoroutineScope,
  private val defaultDispatcher: CoroutineDispatcher
) : DefaultLifecycleObserver {
    /**
     * lazy defers the system service lookup until first use.
     */
    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    /**
     * Access is guarded by synchronizing on the list itself. Notifiers copy it under that lock and
     * call listeners outside it, so a listener can be removed while notification is under way.
     */
    val listeners = ArrayList<ConnectivityObserver.OnNetworkAvailableListener>()
    private val networkCallback = ConnectivityCallback(this, 0)
    private var cachedState: ConnectivityState? = null
    private var connectivityJob: Job? = null
    /**
     * Zero means stale: isNetworkAvailable refreshes when elapsedRealtime minus this value is at
     * least 20000 ms, which holds at any time 20 s or more after boot.
     */
    private var lastRefreshTime = 0L
    private val lock = Any()

    /**
     * Registering with the process lifecycle makes onResume and onPause run when the app as a
     * whole enters and leaves the foreground. Lifecycle requires addObserver to be called on the
     * main thread.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun clearConnectivityStateCache() {
        lastRefreshTime = 0L
    }

    fun log(message: String) {
        TreeRegistry.nullTree.tagged("core").debug("[ConnectivityObserverImpl] $message")
    }

    /**
     * Every registered listener must be a NetworkAwaitListener, or the cast throws inside the
     * launched coroutine.
     */
    fun onNetworkAvailable() {
        scope.launch {
            log("Network available")
            val listenersCopy = synchronized(listeners) {
                ArrayList(listeners)
            }
            for (listener in listenersCopy) {
                val awaitListener = listener as NetworkAwaitListener
                val observer = awaitListener.observer
                // The listener is removed from its observer's list before it is resumed, so later
                // notifications no longer include it.
                synchronized(observer.listeners) {
                    observer.listeners.remove(awaitListener)
                }
                awaitListener.continuation.resumeWith(Result.success(Unit))
            }
        }
    }

    /**
     * A loss is debounced. A new loss cancels the pending check, and after 3 s the state is read
     * from the system again. So a drop or a network switch that recovers within the delay notifies
     * nobody.
     */
    fun onNetworkLost() {
        connectivityJob?.cancel()
        connectivityJob = scope.launch(defaultDispatcher) {
            delay(3000L)
            // Clears the field only if it still holds this job, so a job started by a later call
            // is not forgotten.
            if (connectivityJob === coroutineContext[Job]) connectivityJob = null
            clearConnectivityStateCache()
            if (isNetworkAvailable()) {
                log("Network lost but connection is still working")
                return@launch
            }
            log("Network lost")
            // Listeners are called in the scope's own context rather than on defaultDispatcher.
            withContext(scope.coroutineContext) {
                val listenersCopy = synchronized(listeners) {
                    ArrayList(listeners)
                }
                for (listener in listenersCopy) {
                    listener.onNetworkLost()
                }
            }
        }
    }

    fun logError(exception: RuntimeException, message: String) {
        TreeRegistry.nullTree.tagged("core").error(exception, "[ConnectivityObserverImpl] $message")
    }

    /**
     * The refresh and the cache write happen under the lock. Example: if the state was refreshed
     * at 100000 ms, a call at 115000 ms returns the cached value and a call at 120000 ms queries
     * the system again.
     */
    fun isNetworkAvailable(): Boolean {
        synchronized(lock) {
            val elapsed = SystemClock.elapsedRealtime()
            // Check if the elapsed time exceeds 20 seconds
            if (cachedState == null || elapsed - lastRefreshTime >= 20000L) {
                TreeRegistry.nullTree.tagged("core").debug("[ConnectivityObserverImpl] Refresh connectivity state")
                cachedState = fetchConnectivityState()
                lastRefreshTime = elapsed
            }
        }
        return cachedState!!.active
    }

    private fun fetchConnectivityState(): ConnectivityState {
        val networkCapabilities: NetworkCapabilities?
        try {
            val activeNetwork: Network? = connectivityManager.activeNetwork
            networkCapabilities = if (activeNetwork != null) {
                connectivityManager.getNetworkCapabilities(activeNetwork)
            } else {
                null
            }
        } catch (e: SecurityException) {
            logError(e, "Getting network capabilities failed")
            return ConnectivityState(true) {
                "internet capability: Unknown"
            }
        }
        // Connected means the active network has either of the two checked capabilities. No active
        // network or null capabilities gives false.
        val hasInternet = networkCapabilities != null &&
                (networkCapabilities.hasCapability(12) || networkCapabilities.hasCapability(16))
        val isValidated = networkCapabilities?.hasCapability(16)
        val isWifi = networkCapabilities?.hasTransport(1)
        // The description is passed as a lambda, so the string is built only if the lambda is
        // invoked.
        return ConnectivityState(hasInternet) {
            "network capabilities: $networkCapabilities"
        }
    }

    /**
     * Unregistering throws IllegalArgumentException if the callback is not registered, for example
     * when registration in onResume failed. Resetting the refresh time makes the next test query
     * the system.
     */
    override fun onPause(owner: LifecycleOwner) {
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: SecurityException) {
            logError(e, "Unregistering network callback failed")
        } catch (e: IllegalArgumentException) {
            logError(e, "Network callback is not registered")
        }
        lastRefreshTime = 0L
    }

    /**
     * On resume with no connection, the same delayed loss check as in onNetworkLost runs, so
     * listeners learn of a loss that happened while callbacks were unregistered.
     */
    override fun onResume(owner: LifecycleOwner) {
        lastRefreshTime = 0L
        if (!isNetworkAvailable()) {
            connectivityJob?.cancel()
            connectivityJob = scope.launch(defaultDispatcher) {
                delay(3000L)
                if (connectivityJob === coroutineContext[Job]) connectivityJob = null
                clearConnectivityStateCache()
                if (isNetworkAvailable()) {
                    log("Network lost but connection is still working")
                    return@launch
                }
                log("Network lost")
                withContext(scope.coroutineContext) {
                    val listenersCopy = synchronized(listeners) {
                        ArrayList(listeners)
                    }
                    for (listener in listenersCopy) {
                        listener.onNetworkLost()
                    }
                }
            }
        }
        val request = NetworkRequest.Builder()
            .addCapability(12)
            .build()
        try {
            // Once registered, the system delivers onAvailable for networks that already match the
            // request, so waiters can be resumed right after registration.
            connectivityManager.registerNetworkCallback(request, networkCallback)
        } catch (e: SecurityException) {
            logError(e, "Registering network callback failed")
        } catch (e2: RuntimeException) {
            logError(e2, "Too much network callback registered")
        }
    }
}
