/*
 * Measures named spans and counters, and mirrors them into Android system tracing in every build
 * type except PROD. Each started span is stored under a unique key with its start time and is
 * removed again when stopped. Each stopped span and each counter is queued on an unbounded
 * channel. A coroutine launched at construction drains that channel into performance analytics
 * events. Duplicate starts and unmatched stops are reported as non-fatal errors; they do not
 * throw.
 */
package app.tracing

import android.os.Build
import android.os.SystemClock
import android.os.Trace
import analytics.AnalyticsImpl
import analytics.events2.AnalyticsEvent
import app.network6.JsonParser
import app.performance.LoadingConfig
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.performance.PerformanceReport
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import config.ConfigImpl
import config.enabledFeatures
import environment.EnvironmentInfo
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class PerformanceTracker(
    private val analytics: AnalyticsImpl,
    private val config: ConfigImpl,
    private val environmentInfo: EnvironmentInfo,
    private val jsonParser: JsonParser,
    defaultScope: CoroutineScope,
) : SchedulerHolder, LoadingConfig {

    /**
     * Supplies the suffix for the keys used by trace and traceSuspend, so repeated or nested runs
     * of the same span get separate map entries.
     */
    internal val syncCounter = AtomicInteger(0)
    /**
     * Supplies the cookies for async trace sections, which are matched by span name plus this
     * number.
     */
    private val asyncCounter = AtomicInteger(0)
    /**
     * An entry exists from startTracking until stopTracking, which is what isRunning checks.
     */
    private val runningSpans = ConcurrentHashMap<String, TrackingState>()

    /**
     * Because the channel has no capacity limit, trySend does not drop values for lack of space.
     */
    private val eventChannel = Channel<Pair<String, Long>>(Channel.UNLIMITED)
    private val tracingEnabled: Lazy<Boolean> =
        lazy {
            environmentInfo.appBuildType != AppBuildType.PROD
        }

    init {
        // Sends reports one at a time, in arrival order, for as long as defaultScope is active.
        defaultScope.launch {
            for ((span, duration) in eventChannel) {
                sendReport(span, duration)
            }
        }
    }

    override fun isRunning(span: String): Boolean {
        return runningSpans.containsKey(span)
    }

    override fun recordCounter(value: Long, name: String) {
        if (tracingEnabled.value) {
            // Clamps the value to Int range for the trace APIs. For example, 3_000_000_000 becomes
            // 2_147_483_647.
            val intValue = value.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            // Trace labels are limited to 127 characters
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Trace.setCounter(if (name.length <= 127) name else name.substring(0, 127), intValue.toLong())
            } else {
                val label = if (name.length <= 127) name else name.substring(0, 127)
                // Trace.traceCounter is not public before API 29, so it is looked up reflectively
                try {
                    // The method found by reflection is cached in the companion and reused on
                    // later calls.
                    if (traceCounterMethod == null) {
                        traceCounterMethod =
                            Trace::class.java.getMethod(
                                "traceCounter",
                                Long::class.javaPrimitiveType,
                                String::class.java,
                                Int::class.javaPrimitiveType,
                            )
                    }
                    val method = requireNotNull(traceCounterMethod)
                    method.invoke(null, TRACE_TAG_APP, label, intValue)
                } catch (e: Exception) {
                    if (e is InvocationTargetException) {
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
            }
        }
        // Queued for analytics whether or not tracing is on, with the unclamped value.
        eventChannel.trySend(name to value)
    }

    override fun startAsync(span: String) {
        startTracking(span, span, TraceMode.ASYNC)
    }

    fun startTracking(uniqueKey: String, span: String, mode: TraceMode) {
        // Only async spans take a cookie; the first async start gets 0 and the next gets 1.
        val traceNumber = if (mode == TraceMode.ASYNC) asyncCounter.getAndIncrement() else null
        val state = TrackingState(SystemClock.elapsedRealtime(), traceNumber, mode)
        // putIfAbsent checks and inserts atomically. On a duplicate key the original start state
        // is kept and no new section begins.
        if (runningSpans.putIfAbsent(uniqueKey, state) != null) {
            FelisErrorReporting.reportNonFatalError(
                IllegalStateException(
                    "Tracking for '$span' is already running (uniqueKey: '$uniqueKey')",
                ),
            )
        } else if (tracingEnabled.value) {
            when (mode) {
                TraceMode.ASYNC -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Trace.beginAsyncSection(span, checkNotNull(traceNumber))
                TraceMode.SYNC -> Trace.beginSection(span)
            }
        }
    }

    fun stopTracking(uniqueKey: String, span: String) {
        val currTime = SystemClock.elapsedRealtime()
        // The entry is removed before anything else, so a second stop with the same key is
        // reported as not running.
        val state = runningSpans.remove(uniqueKey)
        if (state == null) {
            FelisErrorReporting.reportNonFatalError(
                IllegalStateException(
                    "Tracking for '$span' is not running (uniqueKey: '$uniqueKey')",
                ),
            )
        } else {
            // Milliseconds on the elapsedRealtime clock; a start at 10_000 and a stop at 10_250
            // give 250.
            val elapsed = currTime - state.startTimestamp
            if (tracingEnabled.value) {
                when (state.traceType) {
                    TraceMode.ASYNC ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Trace.endAsyncSection(
                            span,
                            checkNotNull(state.traceCookie).toInt(),
                        )
                    // Ends the innermost open section on the current thread, so SYNC spans must
                    // stop on their starting thread, in nested order.
                    TraceMode.SYNC -> Trace.endSection()
                }
            }
            eventChannel.trySend(span to elapsed)
        }
    }

    override fun stop(uniqueKey: String, span: String) = stopTracking(uniqueKey, span)

    override fun <T> measureSync(span: String, block: () -> T): T = trace(span, block)

    override suspend fun <T> measureSuspend(span: String, block: suspend () -> T): T = traceSuspend(span, block)

    override fun <T> trace(span: String, block: () -> T): T {
        // The shared counter makes each key unique; with the counter at 7, a span named load gets
        // the key load7.
        val uniqueKey = "$span${syncCounter.getAndIncrement()}"
        startTracking(uniqueKey, span, TraceMode.SYNC)
        try {
            return block()
        } finally {
            stopTracking(uniqueKey, span)
        }
    }

    override suspend fun <T> traceSuspend(span: String, block: suspend () -> T): T {
        val uniqueKey = "$span${syncCounter.getAndIncrement()}"
        // ASYNC sections are paired by name and cookie, so they still end correctly if the
        // coroutine resumes on another thread.
        startTracking(uniqueKey, span, TraceMode.ASYNC)
        try {
            return block()
        } finally {
            stopTracking(uniqueKey, span)
        }
    }

    private suspend fun sendReport(
        span: String,
        duration: Long,
    ) {
        val sessionId = config.getConfig()
        // Reports when no config exists or when its enabledFeatures contains performance. A null
        // feature list counts as empty, so that case is skipped.
        if (sessionId == null || "performance" in sessionId.enabledFeatures.orEmpty()) {
            val isAmazon = environmentInfo.resolveFlag()
            val osVersion = Build.VERSION.RELEASE
            val apiVersion = Build.VERSION.SDK_INT
            val buildId = Build.ID
            val incrementalVersion = Build.VERSION.INCREMENTAL
            val osInfo = "Android OS $osVersion / API-$apiVersion ($buildId/$incrementalVersion)"

            // For entries from recordCounter, the duration field carries the raw counter value
            // rather than milliseconds.
            val performanceReport =
                PerformanceReport(
                    duration.toFloat(),
                    isAmazon,
                    osInfo,
                    environmentInfo.getAppVersion(),
                    when (environmentInfo.appBuildType) {
                        AppBuildType.DEBUG -> "Development"
                        AppBuildType.PROD -> "Production"
                        AppBuildType.RELEASE -> "Release"
                        AppBuildType.UNKNOWN -> "Unknown"
                    },
                    "${Build.MANUFACTURER} ${Build.MODEL}",
                )

            analytics.track(
                AnalyticsEvent(
                    "performance",
                    "native-loading-time",
                    data = jsonParser.toJsonClass(PerformanceReport::class.java, performanceReport),
                    param1 = span,
                ),
            )
        }
    }

    private companion object {
        // Trace.TRACE_TAG_APP, which is hidden before API 29.
        const val TRACE_TAG_APP = 1L shl 12

        /**
         * Shared by all instances, and null until the first pre-Q recordCounter call finds the
         * method.
         */
        var traceCounterMethod: Method? = null
    }
}
