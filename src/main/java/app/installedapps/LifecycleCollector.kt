package app.installedapps

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay

/**
 * Each time the lifecycle reaches [Lifecycle.State.RESUMED], waits
 * [InstalledAppsConstants.TIMEOUT] and then refreshes the installed apps.
 */
internal suspend fun InstalledAppsMonitor.collectLifecycle(): Unit =
    lifecycleProvider.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // Leaving RESUMED cancels this block, so a pause before the timeout skips that refresh
        // until the next resume.
        delay(InstalledAppsConstants.TIMEOUT)

        refresh()
    }
