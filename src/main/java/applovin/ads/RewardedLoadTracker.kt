package applovin.ads

import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Lets a rewarded load wait, up to a timeout, for its zone's pending show to finish.
 */
class RewardedLoadTracker(val timeout: Duration = 120.toDuration(DurationUnit.SECONDS)) {

    /**
     * Keyed by zone, with one pending show per zone.
     */
    val pendingShows = ConcurrentHashMap<String, CompletableDeferred<Unit>>()

    suspend fun awaitShowFinish(zone: String) {
        // With no pending show, the load does not wait.
        val show = pendingShows[zone] ?: return
        AppLovinAdLoader.logInternal("Rewarded load for $zone waits for the zone's show to finish")
        // Null means the timeout ran out before the show finished.
        val showFinished = withTimeoutOrNull(timeout, ZoneShowAwaiter(show)) != null
        if (showFinished) {
            AppLovinAdLoader.logInternal("Rewarded load for $zone resumes: the zone's show finished")
        } else {
            // Two-argument remove only clears the entry while it still maps to this show. A newer
            // show registered meanwhile is kept.
            pendingShows.remove(zone, show)
            AppLovinAdLoader.logInternal(
                "Rewarded load for $zone stopped waiting after $timeout: stale show cleared",
            )
        }
    }
}
