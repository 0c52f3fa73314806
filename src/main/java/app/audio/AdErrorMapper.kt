package app.audio

import app.logging2.Logger2

/** The splash ad flow's log: steps at debug level, failures at error level. */
object AdErrorMapper {
    private val logger = Logger2.internalLogger("splash")

    fun log(message: String) = logger.debug(message)

    fun reportError(message: String) = logger.error(message)
}
