package app.bridge

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import host.LifecycleHolder

/**
 * Runs [refreshLoop] each time the held lifecycle reaches [Lifecycle.State.RESUMED];
 * the block is cancelled when the lifecycle falls below that state.
 */
internal suspend fun InstalledAppsRefresher.refreshWhileResumed() {
    // The cast throws if the holder is not a LifecycleHolder.
    val lifecycle = (lifecycleHolder as LifecycleHolder).currentLifecycle()
    // Each resume restarts the delay, so leaving RESUMED before it elapses skips that refresh.
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        refreshLoop()
    }
}
