package app.bridge

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs [refreshLoop] each time the held lifecycle reaches [Lifecycle.State.RESUMED];
 * the block is cancelled when the lifecycle falls below that state.
 */
internal suspend fun InstalledAppsRefresher.refreshWhileResumed() {
    // The held lifecycle is the app registry's, the lifecycle of the whole process.
    val lifecycle = appRegistry.viewModelStore
    // Each resume restarts the delay, so leaving RESUMED before it elapses skips that refresh.
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        refreshLoop()
    }
}
