/*
 * A global switch in front of a FileLogger: when enabled, every level writes only the message text
 * and ignores the throwable. fileLogger must be set before any call while enabled.
 */
package app.support

internal object Logger2 {
    var enabled = false
    lateinit var fileLogger: FileLogger

    fun log(message: String) {
        if (enabled) {
            fileLogger.log(message)
        }
    }

    fun error(message: String, throwable: Throwable? = null) {
        if (enabled) {
            fileLogger.log(message)
        }
    }

    fun warn(message: String, throwable: Throwable? = null) {
        if (enabled) {
            fileLogger.log(message)
        }
    }
}
