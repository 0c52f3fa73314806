package app.remoteconfig

import app.buildinfo.InstalledAppsSource
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds the installed apps provider together with a dispatcher
 *
 * @param installedAppsProvider installed apps interface
 * @param dispatcher thread dispatcher
 */
class InstalledAppsScope(
    val installedAppsProvider: InstalledAppsSource,
    val dispatcher: CoroutineDispatcher
)
