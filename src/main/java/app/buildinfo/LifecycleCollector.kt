/*
 * Watches the application lifecycle and, on every pause, asks the cache to produce its data.
 */
package app.buildinfo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.eventFlow
import app.cache.ApplicationState

internal suspend fun InstalledAppsManager.collectLifecycle(applicationState: ApplicationState) {
    applicationState.lifecycle.eventFlow
        .collect { lifecycleEvent ->
            if (lifecycleEvent == Lifecycle.Event.ON_PAUSE) {
                // Only ON_PAUSE acts; this suspends for as long as the event flow keeps emitting.
                val cache = getData(scope)
                cache.getData(true)
            }
        }
}
