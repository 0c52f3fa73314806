package app.bridge

import kotlinx.coroutines.CoroutineScope

// Refreshes the installed apps, after a delay, each time the feature flags emit.
internal class InstalledAppsCollectJob(val refresher: InstalledAppsRefresher) :
        suspend (CoroutineScope) -> Unit {
    /**
     * This suspends for as long as the flag flow runs. Emissions are handled one at a time, each
     * waiting for its delayed refresh.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        refresher
                .featureFlags
                .flow
                .collect(BridgeCollector(refresher, 0))
    }
}
