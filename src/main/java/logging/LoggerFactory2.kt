package logging

/** Makes the tagged loggers. */
object LoggerFactory2 {
    @JvmStatic
    fun create(tag: String): TagLogger = TagLogger(tag)
}
