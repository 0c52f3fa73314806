package telemetry2

/** Builds the init event's JSON for the given reason (e.g. "api-sdk-init", "int-heartbeat"). */
interface InitPayloadBuilder {
    suspend fun sendInitEvent(placementId: String): String
}
