package app.telemetry.lifecycle

/** Builds the payloads that [LifecycleTelemetry] sends; [DefaultPayloadBuilder] is the one. */
interface PayloadBuilder
