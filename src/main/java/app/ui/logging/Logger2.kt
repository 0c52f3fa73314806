/*
 * Global switch that forwards messages to fileLogger only while enabled is true.
 */
package app.ui.logging

object Logger2 {
    /**
     * Must be assigned before enabled is set, or the first log call throws for an uninitialized
     * property.
     */
    lateinit var fileLogger: FileLogger
    var enabled: Boolean = false

    fun log(message: String) {
        if (enabled) fileLogger.log(message)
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
