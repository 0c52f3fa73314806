/*
 * Initializes ad provider SDK adapters, then either runs a follow-up action or reports a load
 * failure. Calls for the same module name are serialized by a per-module coroutine mutex. Inside
 * the lock, the adapter's callback-based initialize becomes a suspending call, its result is
 * checked, and on success an optional wait follows; the outcome is acted on after the lock is
 * released. The process-wide set of module names only decides whether a performance trace is
 * recorded, so initialize itself runs on every call.
 */
package ad.mediation2

import ad.error.AdLoadError
import ad.error.AdLoadErrorType
import ad.init.InitializationListener
import ad.model.ProviderConfig
import ad.provider.ProviderEventHandler
import android.app.Activity
import app.performance.Performance
import app.tracing.PerformanceTracker
import app.util.IllegalStateError
import com.ixtenix.inventory.api.adapter.AdLoadCallback
import com.ixtenix.inventory.api.adapter.AdProviderInitializer
import com.ixtenix.inventory.api.adapter.InitializationResult
import ads.state.Initialized
import ads.state.TimedOut
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object AdapterInitializer {
    private val initializedAdapters = HashSet<String>()
    /**
     * Created on first use and kept for the life of the process; entries are never removed.
     */
    private val mutexes = lazy { ConcurrentHashMap<String, Mutex>() }

    private suspend fun initializationFailed(callback: AdLoadCallback, result: InitializationResult.Failed) {
        callback.onFailure(AdLoadError(AdLoadErrorType.SDK_NOT_INITIALIZED, result.message, result.code, null))
    }

    private suspend fun initializationTimedOut(callback: AdLoadCallback) {
        // A timeout carries the fixed code "0" and no cause, with the same error type as a failed
        // initialization.
        callback.onFailure(AdLoadError(AdLoadErrorType.SDK_NOT_INITIALIZED, "Initialization timed out", "0", null))
    }

    internal suspend fun initializeAndExecute(
        activity: Activity,
        adapter: AdProviderInitializer,
        moduleName: String,
        providerConfig: ProviderConfig,
        eventHandler: ProviderEventHandler,
        callback: AdLoadCallback,
        onInitialized: (suspend () -> Unit)? = null
    ) {
        // One mutex per module, so the same adapter is never initialized concurrently
        val mutex = mutexes.value.getOrPut(moduleName) { Mutex() }
        val result = mutex.withLock {
            val key = "InitAdapter$moduleName"
            // Only the first initialization of a module is traced
            val needsTracking = synchronized(initializedAdapters) { initializedAdapters.add(moduleName) }
            if (needsTracking) {
                (Performance.tracker() as PerformanceTracker).startAsync(key)
            }

            val result = try {
                // Suspends until the adapter reports its result through the lambda; the listener
                // receives the module's other initialization events.
                suspendCancellableCoroutine<InitializationResult> { continuation ->
                    adapter.initialize(
                        activity,
                        providerConfig,
                        { continuation.resume(it) },
                        InitializationListener(moduleName, eventHandler, activity, providerConfig)
                    )
                }
            } finally {
                // Done in finally so a trace started above is closed even if initialize throws or
                // the wait is cancelled.
                if (needsTracking) {
                    (Performance.tracker() as PerformanceTracker).stopTracking(key, key)
                }
            }

            when {
                // Any result other than these four kinds is rejected with an error while the lock
                // is still held.
                result is InitializationResult.Failed || result == Initialized
                        || result is InitializationResult.Success || result == TimedOut -> {
                    Objects.toString(adapter)
                    // A successful initialization may ask to wait before the adapter is used
                    if (result is InitializationResult.Success) {
                        val waitDuration = result.waitDuration
                        if (waitDuration != null) {
                            // The wait happens under the lock, so other callers for the same
                            // module stay blocked until it ends.
                            delay(waitDuration)
                        }
                    }
                }

                else -> throw IllegalStateError(0, 0)
            }
            result
        }

        when {
            // Runs after the lock is released, so a slow callback does not block the next
            // initialization of the module. Both Initialized and Success run onInitialized, which
            // may be absent.
            result is InitializationResult.Failed -> initializationFailed(callback, result)
            result == TimedOut -> initializationTimedOut(callback)
            result == Initialized -> onInitialized?.invoke()
            result is InitializationResult.Success -> onInitialized?.invoke()
            else -> throw IllegalStateError(0, 0)
        }
    }
}
