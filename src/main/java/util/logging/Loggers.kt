package util.logging

import app.tree.TreeRegistry

/** Holds the logger that [TaggedLogger] forwards to when none is given. */
object Loggers {
    /**
     * Hands each call to the app's log trees, with the given message (or tag) as the tag; a message
     * builder runs only while a tree is planted.
     */
    val defaultLogger: Logger2 = object : Logger2 {
        private fun root(tag: Any?) = TreeRegistry.nullTree.apply { if (tag != null) tag(tag.toString()) }

        private val enabled get() = TreeRegistry.treeArray.isNotEmpty()

        override fun warn(message: Any?, throwable: Throwable) = root(message).warn(throwable.toString())

        override fun debug(message: Any?, messageBuilder: () -> Any) {
            if (enabled) root(message).debug(messageBuilder().toString())
        }

        override fun error(message: Any?, throwable: Throwable) = root(message).error(throwable, throwable.message)

        override fun info(message: Any?, messageBuilder: () -> Any) {
            if (enabled) root(message).info(messageBuilder().toString())
        }

        override fun warnMessage(customLoggerTag: Any?, messageBuilder: () -> Any) {
            if (enabled) root(customLoggerTag).warn(messageBuilder().toString())
        }
    }
}
