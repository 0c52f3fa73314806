package app.telemetry2

/** Seals a telemetry JSON payload for sending. */
interface Encryptor {
    fun encrypt(json: String): String
}
