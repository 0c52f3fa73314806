/*
 * Times named spans and mirrors them as Android system trace sections in builds other than
 * production. Each finished span's duration is reported as an analytics event. start records a
 * RunningSpan under a unique key in a concurrent map. stop removes it, computes the elapsed
 * milliseconds and queues the span name and duration on an unbounded channel. A coroutine launched
 * at construction drains that channel in order and sends one report per entry. The measure and
 * trace wrappers bracket a block with start and stop under a key built from the span name and a
 * counter.
 */
package app.performance

import analytics.AnalyticsImpl
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.performance.PerformanceReport
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import config.ConfigImpl
import config.enabledFeatures
import environment.EnvironmentInfo
import analytics.events2.AnalyticsEvent
import app.network6.JsonParser
import app.tracing.SchedulerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

public class PerformanceTracker (
    private val analytics: AnalyticsImpl,
    private val config: ConfigImpl,
    private val environmentInfo: EnvironmentInfo,
    private val jsonParser: JsonParser,
    defaultScope: CoroutineScope
) : LoadingConfig, SchedulerHolder {
    /**
     * spanCounter supplies key suffixes for the measure wrappers, while asyncSpanCounter supplies
     * the cookie that pairs each async trace begin with its end.
     */
    private val spanCounter = AtomicInteger(0)
    private val asyncSpanCounter = AtomicInteger(0)

    private val runningSpans = ConcurrentHashMap<String, RunningSpan>()

    /**
     * With unlimited capacity, trySend in stop never fails for lack of room, so stopping a span
     * never blocks on reporting.
     */
    private val eventChannel = Channel<Pair<String, Long>>(capacity = Channel.UNLIMITED)

    /**
     * The build-type check runs once, on first use, and its result is reused afterwards.
     */
    private val enabled by lazy(::isPerformanceTrackingEnabled)

    init {
        // Finished spans are reported one by one in the background
        defaultScope.launch {
            for ((span, time) in eventChannel) {
                sendReport(span, time)
            }
        }
    }

    private suspend fun sendReport(span: String, time: Long) {
        val remoteConfig = config.getConfig()
        // Nothing is reported when the loaded config does not list "performance"
        if (remoteConfig?.enabledFeatures?.contains("performance") == false) {
            return
        }
        val deviceInfo = environmentInfo.deviceInfo
        // The duration is the stop-minus-start value in milliseconds; for example, 250 becomes
        // 250.0.
        val duration = time.toFloat()
        val flag = environmentInfo.resolveFlag()
        val osVersion =
            "Android OS ${Build.VERSION.RELEASE} / API-${Build.VERSION.SDK_INT} (${Build.ID}/${Build.VERSION.INCREMENTAL})"
        val appVersion = environmentInfo.getAppVersion()
        val buildType = when (environmentInfo.appBuildType) {
            AppBuildType.DEBUG -> "Development"
            AppBuildType.PROD -> "Production"
            AppBuildType.RELEASE -> "Release"
            AppBuildType.UNKNOWN -> "Unknown"
        }
        val device = "${Build.MANUFACTURER} ${deviceInfo.getDeviceModel()}"
        val report = PerformanceReport(duration, flag, osVersion, appVersion, buildType, device)
        val json = jsonParser.toJson(PerformanceReport::class.java, report)
        analytics.track(
            AnalyticsEvent(
                "performance",
                "native-loading-time",
                data = json,
                param1 = span
            )
        )
    }

    // System tracing is for builds other than production.
    private fun isPerformanceTrackingEnabled() = environmentInfo.appBuildType != AppBuildType.PROD

    override fun isRunning(span: String): Boolean {
        return runningSpans.containsKey(span)
    }

    override fun startAsync(
        span: String
    ) {
        // The span name doubles as its key, so a second startAsync with the same name before stop
        // is rejected as a duplicate, and isRunning can find it by name.
        start(span, span, SpanKind.ASYNC)
    }

    fun start(
        uniqueKey: String,
        span: String,
        kind: SpanKind
    ) {
        // Only async spans take a cookie; for example, the first gets 0 and the next gets 1.
        val asyncId = if (kind == SpanKind.ASYNC) {
            asyncSpanCounter.getAndIncrement()
        } else {
            null
        }
        // putIfAbsent keeps the first start time when a key is reused; the duplicate then only
        // reports a non-fatal error and opens no trace section.
        val existing = runningSpans.putIfAbsent(
            uniqueKey,
            RunningSpan(
                startTime = SystemClock.elapsedRealtime(),
                asyncId = asyncId,
                kind = kind
            )
        )
        if (existing != null) {
            FelisErrorReporting.reportNonFatalError(
                IllegalStateException("Tracking for '$span' is already running (uniqueKey: '$uniqueKey')")
            )
            return
        }

        if (enabled) {
            when (kind) {
                // Async trace sections exist from API 29, so on older devices async spans are
                // still timed and reported but not traced.
                SpanKind.ASYNC -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Trace.beginAsyncSection(span, checkNotNull(asyncId))
                SpanKind.SYNC -> Trace.beginSection(span)
            }
        }
    }

    override fun stop(
        uniqueKey: String,
        span: String
    ) {
        val end = SystemClock.elapsedRealtime()
        // The result is null when the key was never started or was already stopped; that case is
        // reported and nothing is queued.
        val startSpan = runningSpans.remove(uniqueKey)
        if (startSpan == null) {
            FelisErrorReporting.reportNonFatalError(
                IllegalStateException("Tracking for '$span' is not running (uniqueKey: '$uniqueKey')")
            )
            return
        }

        // For example, a start at 1000 and an end at 1250 give a duration of 250.
        val duration = end - startSpan.startTime

        if (enabled) {
            when (startSpan.kind) {
                SpanKind.ASYNC -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Trace.endAsyncSection(span, checkNotNull(startSpan.asyncId))
                // endSection closes the latest section begun on the calling thread, so sync spans
                // must stop on their starting thread in nested order.
                SpanKind.SYNC -> Trace.endSection()
            }
        }

        eventChannel.trySend(Pair(span, duration))
    }

    public override fun <T> measureSync(span: String, block: () -> T): T {
        // For example, two calls for "load" get the keys "load0" and "load1", so overlapping
        // measurements of one name do not collide.
        val uniqueKey = "$span${spanCounter.getAndIncrement()}"
        start(uniqueKey, span, SpanKind.SYNC)
        try {
            return block()
        } finally {
            stop(uniqueKey, span,)
        }
    }

    public override suspend fun <T> measureSuspend(span: String, block: suspend () -> T): T {
        val uniqueKey = "$span${spanCounter.getAndIncrement()}"
        // Async trace sections are matched by cookie rather than by thread, which suits a block
        // that may resume on another thread.
        start(uniqueKey, span, SpanKind.ASYNC)
        try {
            return block()
        } finally {
            stop(uniqueKey, span)
        }
    }

    // Counters show in platform traces only, from API 29, whose labels hold 127 characters at most.
    override fun recordCounter(value: Long, name: String) {
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Trace.setCounter(name.take(127), value)
    }

    /**
     * Both trace variants simply delegate to the matching measure wrapper.
     */
    override fun <T> trace(span: String, block: () -> T): T = measureSync(span, block)

    override suspend fun <T> traceSuspend(span: String, block: suspend () -> T): T = measureSuspend(span, block)
}
