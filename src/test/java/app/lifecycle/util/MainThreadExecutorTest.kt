package app.lifecycle.util

import java.util.concurrent.Callable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainThreadExecutorTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val executor = MainThreadExecutor(scope, Dispatchers.Default)
    private val token = CancellationToken(mapOf("id" to 1))
    private val outcomes = LinkedBlockingQueue<String>()
    private val callback = object : ResponseCallback {
        override fun onComplete(result: Any?, token: CancellationToken?) { outcomes.add("complete $result ${token?.attributes}") }
        override fun onFailure(t: Throwable, token: CancellationToken?) { outcomes.add("failure ${t.message}") }
        override fun onTimeout(token: CancellationToken?) { outcomes.add("timeout ${token?.attributes}") }
    }

    @After
    fun tearDown() = scope.cancel()

    private fun submit(timeout: Long?, callable: Callable<Any?>): String? {
        executor.submitCallable(callable, callback, timeout, token)
        return outcomes.poll(5, TimeUnit.SECONDS)
    }

    @Test
    fun reportsResultFailureAndTimeoutToTheCallback() {
        assertEquals("complete 7 {id=1}", submit(null) { 7 })
        assertEquals("failure boom", submit(1000L) { throw IllegalStateException("boom") })
        // The blocking call is interrupted when the timeout expires.
        assertEquals("timeout {id=1}", submit(50L) { Thread.sleep(10_000); 1 })
    }

    @Test
    fun postedTasksRun() {
        executor.post { outcomes.add("ran") }
        assertEquals("ran", outcomes.poll(5, TimeUnit.SECONDS))
    }
}
