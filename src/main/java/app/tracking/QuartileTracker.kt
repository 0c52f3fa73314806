package app.tracking

import androidx.media3.common.Player
import app.vast.VastVideoEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Reports the quartiles of the video still ahead: start waits from the played position
 * (duration less the seconds left) to each quartile, checking the player's position before each report.
 */
class QuartileTracker(
    private val player: Player,
    private val scope: CoroutineScope,
    private val duration: () -> Duration,
    private val videoLeftSecs: () -> Int,
    private val onEvent: (VastVideoEvent) -> Unit
) {
    private var job: Job? = null

    fun start() {
        stop()
        val total = duration()
        if (!total.isPositive()) return
        val from = total - videoLeftSecs().seconds
        job = scope.launch {
            var position = from
            QUARTILES.forEachIndexed { i, event ->
                val at = total * (i + 1) / 4
                // Quartiles passed before this start were reported then.
                if (from >= at) return@forEachIndexed
                while (position < at) {
                    delay(at - position)
                    position = player.currentPosition.milliseconds
                }
                onEvent(event)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    private companion object {
        val QUARTILES = listOf(VastVideoEvent.VIDEO_FIRST_QUARTILE, VastVideoEvent.VIDEO_MIDPOINT, VastVideoEvent.VIDEO_THIRD_QUARTILE)
    }
}
