package welvatia

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EventSchedulerTest {

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun theDelayOnlyCountsWhileTheClockRuns() {
        var runs = 0
        val scheduler = EventScheduler(CoroutineScope(Dispatchers.Main), DelayedAction(5000) { runs++ })

        scheduler.start()
        idle(2000)
        scheduler.pause()
        idle(10_000)
        assertEquals(0, runs)

        scheduler.resume()
        idle(2900)
        assertEquals(0, runs)
        idle(200)
        assertEquals(1, runs)
        assertEquals(emptyList<DelayedAction>(), scheduler.pendingActions)
    }
}
