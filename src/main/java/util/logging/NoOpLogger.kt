/*
 * Implements Logger2 as a singleton whose methods all have empty bodies, so messages are dropped
 * and builders never run.
 */
package util.logging

object NoOpLogger : Logger2 {
    override fun debug(message: Any?, messageBuilder: () -> Any) {}

    override fun error(message: Any?, throwable: Throwable) {}

    override fun info(message: Any?, messageBuilder: () -> Any) {}

    override fun warn(message: Any?, throwable: Throwable) {}

    override fun warnMessage(customLoggerTag: Any?, messageBuilder: () -> Any) {}
}
