package telemetry2

/** Holds what a failure event's JSON is built from; TelemetryService builds it. */
interface FailurePayloadBuilder
