/*
 * Runs the host's destroy-watch block while the activity is created, suspending until it is
 * destroyed.
 */
package app.safearea

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class ActivityDestroyWatcher(private val host: SafeAreaController) {
    suspend fun watch() = host.activity.repeatOnLifecycle(Lifecycle.State.CREATED, host.destroyWatchBlock)
}
