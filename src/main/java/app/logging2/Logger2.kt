package app.logging2

import app.tree.TreeRegistry

/**
 * The SDK's logger: every call goes to the root tree under the client() or internal() tag of
 * ApiEndpoints.kt for this logger's sub-tag.
 */
class Logger2 private constructor(private val subTag: String?, private val client: Boolean) {
    private fun root() = TreeRegistry.nullTree.let { if (client) it.client(subTag) else it.internal(subTag) }

    fun log(message: String) = root().debug(message)
    fun debug(message: String) = root().debug(message)
    fun info(message: String) = root().info(message)
    fun info(marker: LogMarker, message: String) = root().info("${marker.name}: $message")
    fun log(marker: LogMarker, message: String) = root().debug("${marker.name}: $message")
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
        fun internalLogger(subTag: String?) = Logger2(subTag, false)

        @JvmStatic
        fun clientLogger(subTag: String?) = Logger2(subTag, true)
    }
}

/** The client logger of [subTag], for callers that name the endpoints object. */
fun ApiEndpoints.log2(subTag: String): Logger2 = Logger2.clientLogger(subTag)
