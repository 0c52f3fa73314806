package logging

import app.logging2.ApiEndpoints
import app.tree.TreeRegistry
import timber.log.Timber

/** A logger for one tag: writes through the root tree under the internal tag of [tag]. */
class TagLogger(val tag: String) {
    private fun root() = ApiEndpoints.internal(TreeRegistry.nullTree, tag)

    fun a(message: String?, vararg args: Any?) = root().debug(message, *args)
    fun log(message: String?, vararg args: Any?) = root().debug(message, *args)
    fun e(t: Throwable?, message: String?, vararg args: Any?) = root().error(t, message, *args)
}

/** The [TagLogger] for [tag]. */
fun Timber.Forest.tagged(tag: String) = TagLogger(tag)

/** The [TagLogger] for [tag]. */
fun Log.tagged(tag: String) = TagLogger(tag)

/** The [TagLogger] for [tag], for messages about the SDK's own working. */
fun Timber.Forest.logInternal(tag: String) = TagLogger(tag)

/** The [TagLogger] for [tag], for failures that turn a feature off. */
fun Timber.Forest.logCrit(tag: String) = TagLogger(tag)
