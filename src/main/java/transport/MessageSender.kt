package transport

/** Sends one telemetry event to [url]; true once the server has taken it. */
interface MessageSender {
    suspend fun send(url: String, unencryptedBody: String, jweBody: String): Boolean
}
