package app.telemetry3

/** Takes sealed telemetry events and sends them; the plain body is for the logs. */
interface DeliveryQueue {
    fun enqueueInit(jweBody: String, unencryptedBody: String)

    fun enqueueFailure(jweBody: String, unencryptedBody: String)
}
