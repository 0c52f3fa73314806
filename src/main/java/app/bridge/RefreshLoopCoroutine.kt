package app.bridge

import app.installedapps.InstalledAppsConstants.TIMEOUT as refreshDelayMillis
import kotlinx.coroutines.delay

/**
 * Waits [refreshDelayMillis], then refreshes the installed apps once.
 */
internal suspend fun InstalledAppsRefresher.refreshLoop() {
    // If cancelled during the delay, refresh never runs.
    delay(refreshDelayMillis)
    refresh()
}
