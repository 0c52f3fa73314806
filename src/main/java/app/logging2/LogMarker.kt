package app.logging2

/** Names the part of the SDK that a log line comes from; the loggers put the name before the message. */
class LogMarker(val name: String)

object LogMarkers {
    @JvmStatic
    fun create(name: String): LogMarker = LogMarker(name)
}
