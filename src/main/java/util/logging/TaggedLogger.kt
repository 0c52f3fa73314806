/*
 * Wraps another Logger2 and forwards each call, replacing a null message or tag with this logger's
 * tag. Example: TaggedLogger("Ads").debug(null) { "x" } forwards ("Ads", builder) to
 * Loggers.defaultLogger, while a non-null message is passed through in place of the tag.
 */
package util.logging

class TaggedLogger(private val tag: String, private val logger: Logger2 = Loggers.defaultLogger) : Logger2 {
    override fun debug(message: Any?, messageBuilder: () -> Any) {
        logger.debug(message ?: tag, messageBuilder)
    }

    override fun error(message: Any?, throwable: Throwable) {
        logger.error(message ?: tag, throwable)
    }

    override fun info(message: Any?, messageBuilder: () -> Any) {
        logger.info(message ?: tag, messageBuilder)
    }

    override fun warn(message: Any?, throwable: Throwable) {
        logger.warn(message ?: tag, throwable)
    }

    override fun warnMessage(customLoggerTag: Any?, messageBuilder: () -> Any) {
        logger.warnMessage(customLoggerTag ?: tag, messageBuilder)
    }
}
