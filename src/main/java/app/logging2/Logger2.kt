package app.logging2

import app.tree.TreeRegistry

/**
 * The SDK's logger: every call goes to the root tree under this logger's tag, in the
 * "a11[/sub]/c" (client) or "a11[/sub]/i" (internal) form that ApiEndpoints also makes.
 */
class Logger2 private constructor(private val tag: String) {
    private fun root() = TreeRegistry.nullTree.tag(tag)

    fun log(message: String) = root().debug(message)
    fun debug(message: String) = root().debug(message)
    fun info(message: String) = root().info(message)
    fun info(marker: LogMarker, message: String) = root().info("${marker.name}: $message")
    fun warn(message: String) = root().warn(message)
    fun error(message: String) = root().error(null, message)
    fun error(t: Throwable?, message: String) = root().error(t, message)
    fun error(message: String, t: Throwable?) = root().error(t, message)
    fun error(marker: LogMarker, message: String, t: Throwable?) = root().error(t, "${marker.name}: $message")

    companion object {
        private val default = internalLogger(null)

        @JvmField
        val sdkLogger = internalLogger("sdk")

        @JvmStatic
        fun get() = default

        @JvmStatic
        fun getInstance() = default

        @JvmStatic
        fun instance() = default

        @JvmStatic
        fun logger() = default

        @JvmStatic
        fun internalLogger(subTag: String?) = Logger2("a11${if (subTag.isNullOrBlank()) "" else "/$subTag"}/i")

        @JvmStatic
        fun clientLogger(subTag: String?) = Logger2("a11${if (subTag.isNullOrBlank()) "" else "/$subTag"}/c")
    }
}
