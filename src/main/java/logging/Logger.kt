package logging

import app.tree.TreeRegistry

/**
 * The static logger: each call goes to the root tree (TreeRegistry.nullTree), under the given tag
 * or log category when there is one.
 */
object Logger {
    private val root get() = TreeRegistry.nullTree

    /** False while no tree is planted, so callers can skip building a message. */
    val enabled: Boolean get() = TreeRegistry.treeArray.isNotEmpty()

    fun d(tag: Any, message: String) = root.tag(tag.toString()).debug(message)
    fun d(message: String) = root.debug(message)
    fun e(tag: Any, message: String) = root.tag(tag.toString()).error(null, message)
    fun debug(tag: String, message: String) = d(tag, message)
    fun debug(message: String) = root.debug(message)
    fun info(message: String) = root.info(message)
    fun warn(tag: String, message: String) = root.tag(tag).warn(message)
    fun warning(message: String) = root.warn(message)
    fun error(t: Throwable) = root.error(t)
    fun log(tag: String, message: String) = root.tag(tag).debug(message)
    fun log(t: Throwable) = root.error(t)
}
