/*
 * Declares a logging contract in which debug, info and warnMessage take lazy message builders,
 * warn and error take throwables, and a default overload logs AdEventData.
 */
package util.logging

import viewability.data.AdEventData

interface Logger2 {
    fun warn(message: Any? = null, throwable: Throwable)
    fun debug(message: Any? = null, messageBuilder: () -> Any)
    fun error(message: Any? = null, throwable: Throwable)
    fun info(message: Any? = null, messageBuilder: () -> Any)
    fun warnMessage(customLoggerTag: Any? = null, messageBuilder: () -> Any)


    // Logs the given event data through info()
    fun warnMessage(message: Any? = null, error: AdEventData) {
        // The bound toString runs only if info actually invokes the builder.
        info(message, error::toString)
    }
}
