package telemetry

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The SDK init's collection of config fetch events (TelemetryService.initJob). */
internal class AdLoadCoroutine(private val service: TelemetryService, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.collectConfigEvents()
    }
}

/** The SDK init's api-sdk-init event (TelemetryService.apiInitJob). */
internal class ConfigEventsCollector(private val service: TelemetryService, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.sendApiSdkInitEvent()
    }
}

/** The SDK init's collection of app lifecycle events for heartbeats (TelemetryService.eventJob). */
internal class RewardedAdEvent(private val service: TelemetryService, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.collectLifecycle()
    }
}
