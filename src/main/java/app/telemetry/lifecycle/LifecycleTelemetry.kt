package app.telemetry.lifecycle

import app.config2.ConfigApi
import app.logging.telemetryLogger
import app.sdk.SdkState
import app.telemetry2.Encryptor
import app.telemetry3.DependencyProvider
import app.tree.TreeRegistry
import com.elvelin.sirius.a11.telemetry.payload.LifecycleEventPayload
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lifecycle telemetry service - sends only the events listed in the telemetry config.
 *
 * Include filter: the telemetry config's list of tracked event ids.
 *   - If the telemetry config is null, no lifecycle events are tracked.
 *   - Event data is included only when the config enables it.
 *
 * Responsibilities:
 * - Filter events not in the tracked list
 * - Drop event data unless enabled
 * - Build complete payload
 * - Encrypt and dispatch
 */
class LifecycleTelemetry(
    private val scope: CoroutineScope,
    private val configService: ConfigApi,
    private val payloadBuilder: PayloadBuilder,
    private val encryptor: Encryptor,
    private val dispatcher: DependencyProvider
) : EventSink {

    // ==================== IMPLEMENTATION ====================

    private fun logInternal(message: String) {
        TreeRegistry.nullTree.telemetryLogger().debug("[LifecycleTelemetry] $message")
    }

    override fun track(event: LifecycleEvent) {
        val config = configService.config.value

        val telemetry = config?.telemetry

        // A missing telemetry config or an unlisted event id drops the event silently, before any
        // payload work.
        if (telemetry == null || event.eventId !in telemetry.trackedEvents) return

        // A null includeData counts as false, so data is sent only when the config explicitly
        // enables it.
        val includeData = telemetry.includeData == true

        // Payload is built synchronously; only serialization and dispatch run in the coroutine
        val builder = payloadBuilder as DefaultPayloadBuilder
        // The cast above throws ClassCastException on the caller's thread for any PayloadBuilder
        // other than DefaultPayloadBuilder.
        val configState = builder.configService.state.value
        val instanceProvider = builder.instanceProvider
        val environmentInfo = builder.environmentInfo
        // The timestamp and config id are captured when track is called, not when the coroutine
        // later dispatches.
        val payload = LifecycleEventPayload(
            event.eventId,
            instanceProvider.timestamp(),
            event.durationMillis,
            event.adUnit,
            event.sdkAdapter,
            event.adAdapterId,
            event.failReason,
            event.adInfo,
            if (includeData) event.data else null,
            SdkState.appKey,
            "3.3.0",
            environmentInfo.osName(),
            environmentInfo.osVersion(),
            instanceProvider.instanceId,
            configState.config?.configId,
            environmentInfo.deviceModel(),
            builder.ppsContext.ppsId
        )

        scope.launch {
            try {
                val json = builder.moshi.toJson(payload)

                logInternal("Lifecycle event ${event.eventId} payload (unencrypted): $json")

                val encrypted = encryptor.encrypt(json)

                dispatcher.dispatch(
                    encryptedPayload = encrypted,
                    rawPayload = json
                )
            } catch (e: Throwable) {
                // Cancellation is rethrown so the scope can still stop this coroutine. Any other
                // failure is only logged, and the event is lost without a retry.
                if (e is CancellationException) throw e
                TreeRegistry.nullTree.telemetryLogger().error(e, "[LifecycleTelemetry] dispatch failed")
            }
        }
    }
}
