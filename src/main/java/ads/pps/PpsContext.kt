package ads.pps

/** The publisher-provided signals that telemetry payloads name. */
interface PpsContext {
    val ppsId: String?
}
