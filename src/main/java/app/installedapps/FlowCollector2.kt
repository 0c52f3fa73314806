/*
 * Suspends forever collecting appsStore.flow, handing each emitted package name to onAppsUpdated.
 */
package app.installedapps

internal suspend fun InstalledAppsMonitor.collectAppsFlow(): Nothing =
    appsStore.flow
        .collect(::onAppsUpdated)
