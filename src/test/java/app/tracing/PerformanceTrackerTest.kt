package app.tracing

import analytics.AnalyticsImpl
import analytics.events2.AnalyticsEvent
import config.ConfigImpl
import environment.EnvironmentInfo
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import json.JsonParserImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PerformanceTrackerTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val context = RuntimeEnvironment.getApplication()
    private val config = ConfigImpl(context.getSharedPreferences("FelisConfig", 0))
    private val events = LinkedBlockingQueue<AnalyticsEvent>()
    private val tracker = PerformanceTracker(
        AnalyticsImpl().apply { initTrackers({ events.add(it) }, emptyList()) },
        config,
        EnvironmentInfo(context),
        JsonParserImpl(),
        scope,
    )

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun reportsSpansAndCountersUntilTheConfigLeavesPerformanceOut() {
        assertEquals(42, tracker.measureSync("LoadGridData") { 42 })
        val span = events.poll(5, TimeUnit.SECONDS)!!
        assertEquals("native-loading-time", span.eventId)
        assertEquals("LoadGridData", span.param1)
        assertTrue(span.data!!, span.data!!.contains("\"buildType\":\"Release\""))

        tracker.recordCounter(7, "ThreadCount60")
        val counter = events.poll(5, TimeUnit.SECONDS)!!
        assertEquals("ThreadCount60", counter.param1)
        assertTrue(counter.data!!, counter.data!!.contains("\"duration\":7.0"))

        config.update("""{"enabledFeatures":["ads"]}""")
        tracker.recordCounter(1, "ThreadCount60")
        assertNull(events.poll(500, TimeUnit.MILLISECONDS))
    }
}
