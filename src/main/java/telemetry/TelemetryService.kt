package telemetry

import androidx.annotation.VisibleForTesting
import app.config2.ConfigApi
import app.config2.ConfigService
import app.config2.ConfigSource
import app.day.DayTracker
import app.day.UtcDayTracker
import app.lifecycle.util.AppLifecycleProvider
import app.lifecycle.util.LifecycleScopeHolder
import app.telemetry2.TelemetryEncryptor
import app.telemetry2.Encryptor as TelemetryEncryptorBase
import app.telemetry3.DeliveryEndpoint
import app.telemetry3.DeliveryQueue
import app.telemetry3.TelemetryDeliveryQueue
import ads.identity.EnvironmentInfo as EnvironmentInfoImpl
import com.elvelin.mediation.config.TelemetryConfig
import com.elvelin.sirius.a11.telemetry.payload.FailReason
import com.elvelin.sirius.a11.telemetry.payload.FailureEventPayload
import config.fetch.ConfigFetcher
import config.fetch.ConfigFetcher2
import config.fetch.OnFetchFailure
import ads.error.SiriusError as FailedRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import preferences.getLongOrDefault
import app.sdk.SdkState
import telemetry2.FailurePayloadBuilder
import telemetry2.FailureEventReporter as FailurePayloadBuilderImpl
import telemetry2.InitPayloadBuilder
import telemetry2.InitEventReporter as InitPayloadBuilderImpl

/**
 * Reference [TelemetryApi] implementation.
 *
 * Emits init, heartbeat and failure events based on the fetched telemetry config.
 * A heartbeat is emitted at most once per UTC day.
 * The encrypted payload is handed to [TelemetryDeliveryQueue] to be sent.
 */
class TelemetryService(
    /** Coroutine scope the telemetry work is launched in. */
    internal val scope: CoroutineScope,
    /** Provider of the current config payload, read to obtain the telemetry config object. */
    private val configService: ConfigApi,
    /** Fetcher whose events are collected once [init] runs. */
    private val configFetcher: ConfigFetcher,
    private val initPayloadBuilder: InitPayloadBuilder,
    private val failurePayloadBuilder: FailurePayloadBuilder,
    /** Used to encrypt payloads before delivery. */
    private val encryptor: TelemetryEncryptorBase,
    private val queue: DeliveryQueue,
    /** Source of app lifecycle events that trigger heartbeats. */
    private val appLifecycleProvider: AppLifecycleProvider,
    /**
     * Persists the last UTC day a heartbeat was delivered, so that
     * duplicates are skipped across app restarts.
     */
    private val dayTracker: DayTracker,
) : TelemetryApi {

    /** Job collecting config fetch events, started by [init]; reset by [reset]. */
    internal var initJob: Job? = null
    /** Job for an api-sdk-init telemetry init event; reset by [reset]. */
    internal var apiInitJob: Job? = null
    /** Job for the failure event; while set, further failure reports are ignored until [reset]. */
    private var failureJob: Job? = null
    /** Job collecting app lifecycle events, started by [init]; reset by [reset]. */
    internal var eventJob: Job? = null
    /** Job for a heartbeat event; reset by [reset]. */
    private var heartbeatJob: Job? = null
    /** Epoch clock in millis. */
    @VisibleForTesting
    internal val nowMs: () -> Long = { System.currentTimeMillis() }

    /**
     * reset() also clears failureJob, so each init allows one more failure event.
     */
    override fun init() {
        logInternal("init()")
        // Reset any stale in-flight work from a prior session (same-process re-init), then spin up new work.
        reset()

        // Subscribe to config fetch events.
        initJob = scope.launch {
            collectConfigEvents()
        }

        // Subscribe to the app lifecycle.
        eventJob = scope.launch {
            collectLifecycle()
        }
    }

    /**
     * Cancelling the earlier job means repeated calls made before the config settles emit at most
     * one init event.
     */
    override fun apiSdkInit() {
        // Init event with reason api-sdk-init, filtered by tEIs.
        apiInitJob?.cancel()
        apiInitJob = scope.launch { sendApiSdkInitEvent() }
    }

    internal suspend fun sendApiSdkInitEvent() {
        // Suspends until the config stops pending, and returns without an event when it
        // settled without tC.
        val telemetryConfig = awaitSettledTelemetryConfig("api-sdk-init") ?: return
        if (!telemetryConfig.trackedEvents.contains("api-sdk-init")) {
            logInternal("api-sdk-init not listed in tEIs, init event not emitted")
            return
        }
        val (payload, plain) = buildInitEndpointEvent(reason = "api-sdk-init")
        (queue as TelemetryDeliveryQueue).enqueueInit(payload, plain)
    }

    /** [reset] under the name that the SDK's init calls. */
    fun cancelForest() = reset()

    /** [sendHeartbeat] under the name that the SDK's init calls. */
    fun scheduleHeartbeat(trigger: String) = sendHeartbeat(trigger)

    /** [reportFailure] for a message of the config scheduling. */
    fun reportMessage(message: String) = reportFailure(message)

    @Synchronized
    fun sendHeartbeat(trigger: String) {
        if (heartbeatJob?.isActive == true) {
            logInternal("$trigger - heartbeat skipped: previous heartbeat still pending")
            return
        }
        heartbeatJob = scope.launch {
            // Only a telemetry config is required here; trackedEvents is not consulted.
            awaitSettledTelemetryConfig("int-heartbeat") ?: return@launch
            val tracker = dayTracker as UtcDayTracker
            // At most one heartbeat per UTC day. Key = UTC day `(epochMs floorDiv MILLIS_PER_DAY)`.
            val today = Math.floorDiv(nowMs(), MILLIS_PER_DAY)
            // Skip only if we already sent one this UTC day.
            val alreadySent = synchronized(tracker) {
                // Long.MIN_VALUE is never a real day key, so a missing preference never counts as
                // sent.
                tracker.prefs.get().getLongOrDefault(LAST_DAY_PREF_KEY, Long.MIN_VALUE) == today
            }
            if (alreadySent) {
                logInternal("$trigger - heartbeat skipped: already sent this UTC day")
                return@launch
            }
            logInternal("$trigger on a new UTC day - heartbeat event triggered")
            val (payload, plain) = buildInitEndpointEvent(reason = "int-heartbeat")
            val deliveryQueue = queue as TelemetryDeliveryQueue
            val endpoint = DeliveryEndpoint.INIT
            TelemetryDeliveryQueue.log("delivering heartbeat ${endpoint.path}")
            // Sent directly so its result is known here; only a delivered heartbeat marks the day.
            val delivered = deliveryQueue.sendWithRetries(
                endpoint = endpoint,
                jweBody = payload,
                unencryptedBody = plain,
                label = "HEARTBEAT",
            )
            if (delivered) {
                // The day is taken after delivery, so a send started at 23:59:59 UTC and finished
                // at 00:00:02 marks the new day.
                val sentDay = Math.floorDiv(nowMs(), MILLIS_PER_DAY)
                synchronized(tracker) {
                    val editor = tracker.prefs.get().edit()
                    editor.putLong(LAST_DAY_PREF_KEY, sentDay)
                    editor.apply()
                }
            } else {
                // Leaving the day unmarked lets the next lifecycle event try again.
                logInternal("heartbeat dropped, UTC day left unmarked")
            }
        }
    }

    @Synchronized
    override fun reportFailure(message: String?) {
        logInternal("reportFailure(message=$message) - failure event triggered")
        // Only one failure event is sent until reset() clears the job.
        if (failureJob != null) {
            return
        }
        // A null config means it is not yet resolved. The event is still sent, without message
        // extras.
        val config = (configService as ConfigService).config.value
        // If the config was already resolved without tC, skip before any coroutine launch.
        if (config != null && config.telemetry == null) {
            logInternal("reportFailure() - config resolved without tC, failure event not emitted")
            return
        }
        val includeMessage = config?.telemetry?.includeData == true
        failureJob = scope.launch {
                val builder = failurePayloadBuilder as FailurePayloadBuilderImpl
                val clock = builder.instanceProvider
                val timestamp = clock.timestamp()
                val appKey = SdkState.appKey
                val environment = builder.environmentInfo as EnvironmentInfoImpl
                val osName = environment.osName()
                val osVersion = environment.osVersion()
                val timeZone = java.util.TimeZone.getDefault().id
                val deviceModel = environment.deviceModel()
                val installationId = clock.instanceId
                // A null message is sent as an empty eM value when extras are included.
                val messageExtras = mapOf("eM" to (message ?: ""))
                val failureEventPayload = FailureEventPayload(
                    timestamp = timestamp,
                    appKey = appKey,
                    sdkVersion = "3.3.0",
                    osName = osName,
                    osVersion = osVersion,
                    timeZone = timeZone,
                    deviceModel = deviceModel,
                    installationId = installationId,
                    reason = FailReason.BAD_REQUEST,
                    extras = if (includeMessage) messageExtras else null,
                )
                // LOG plain event + encrypted event.
                val plainEventPayload = builder.payloadSender.toJson(failureEventPayload)
                logInternal("Failure event payload (unencrypted): $plainEventPayload")
                val payload = (encryptor as TelemetryEncryptor).encrypt(plainEventPayload)
                logInternal("Failure event payload (encrypted): $payload")
                (queue as TelemetryDeliveryQueue).enqueueFailure(payload, unencryptedBody = plainEventPayload)
            }
    }

    /**
     * Shares the instance monitor with sendHeartbeat and reportFailure, so reset does not
     * interleave with their check-and-set of job fields.
     */
    @Synchronized
    override fun reset() {
        initJob?.cancel()
        initJob = null
        apiInitJob?.cancel()
        apiInitJob = null
        failureJob?.cancel()
        failureJob = null
        eventJob?.cancel()
        eventJob = null
        heartbeatJob?.cancel()
        heartbeatJob = null
        // Also cancel the queue's in-flight retries.
        val deliveryQueue = queue as TelemetryDeliveryQueue
        // Locked on the queue object; the log line appears only when a retry is in flight.
        synchronized(deliveryQueue) {
            if (deliveryQueue.initJob != null || deliveryQueue.failureJob != null) {
                TelemetryDeliveryQueue.log("reset, cancelling in-flight retries")
            }
            deliveryQueue.initJob?.cancel()
            deliveryQueue.initJob = null
            deliveryQueue.failureJob?.cancel()
            deliveryQueue.failureJob = null
        }
    }

    /**
     * Returns Nothing because collecting never completes normally; it ends only by cancellation or
     * an exception.
     */
    internal suspend fun collectConfigEvents(): Nothing =
        (configFetcher as ConfigFetcher2).events.collect { event ->
            if (event is OnFetchFailure && isBadRequest(event.error)) {
                // Only HTTP 400 failures are reported, and reportFailure keeps only the first one
                // until reset.
                reportFailure(telemetryErrorMessage(event.error))
            }
        }

    internal suspend fun collectLifecycle() = (appLifecycleProvider as LifecycleScopeHolder)
        .scope
        .collect {
            // Every lifecycle event calls in, and the pending-job and UTC-day checks drop the
            // extra calls.
            sendHeartbeat("app lifecycle event")
        }

    /** Waits for the config to settle and returns its telemetry config, or null if it has none. */
    private suspend fun awaitSettledTelemetryConfig(tag: String): TelemetryConfig? {
        // Suspends until a non-pending state arrives; if none ever does, the calling job waits
        // until it is cancelled.
        val state = (configService as ConfigService).state.first { it.source != ConfigSource.NONE && !it.isProvisional }
        val telemetryConfig = state.config?.telemetry ?: run {
            logInternal("config settled without tC, $tag event not emitted")
            return null
        }
        return telemetryConfig
    }

    /** Builds the init endpoint payload for [reason] and returns it as (encrypted, plain). */
    private suspend fun buildInitEndpointEvent(
        reason: String,
    ): Pair<String, String> {
        // LOG plain event + encrypted event.
        val plainEventPayload = (initPayloadBuilder as InitPayloadBuilderImpl).sendInitEvent(reason)
        logInternal("$reason event payload (unencrypted): $plainEventPayload")
        val payload = (encryptor as TelemetryEncryptor).encrypt(plainEventPayload)
        logInternal("$reason event payload (encrypted): $payload")
        // The order is (encrypted, plain), and callers destructure it as (payload, plain).
        return Pair(payload, plainEventPayload)
    }

    /**
     * Exact string match, so a missing httpCode or any value other than "400" gives false.
     */
    private fun isBadRequest(result: FailedRequest): Boolean =
        result.context["httpCode"] == "400"

    /** The HTTP message, else the error's message, cut to 500 characters. */
    private fun telemetryErrorMessage(result: FailedRequest): String? {
        // httpMessage wins over the throwable's message. A 620-character message becomes its first
        // 500, and no message at all gives null.
        val message = result.context["httpMessage"] as String? ?: result.throwable?.message
        return message?.take(500)
    }

    private fun logInternal(message: String) {
        Logger.log("SDK", "[TelemetryService] $message")
    }

    /**
     * Changing LAST_DAY_PREF_KEY drops the stored day, so a heartbeat already sent today can be
     * sent again.
     */
    companion object {
        /** One UTC day in millis; `floorDiv(epochMillis, MILLIS_PER_DAY)` is the UTC day key. */
        private const val MILLIS_PER_DAY = 86_400_000L

        /** Preferences key holding the last UTC day a heartbeat was delivered. */
        private const val LAST_DAY_PREF_KEY = "com.elvelin.sirius.a11.telemetry.heartbeat.UtcDayTracker.lastDay"

        fun log(message: String) {
            Logger.log("SDK", "[TelemetryService] $message")
        }
    }
}
