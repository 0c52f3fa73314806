package app.logging2

import android.util.Log
import app.tree.Tree

/**
 * Forwards log calls whose tag ends in "/c" to the registered callback.
 *
 * Tag format: "a11" + optional "/sub" + "/c"
 *   "a11/c"          -> client (no sub-tag)
 *   "a11/data/c"     -> client / data
 *   "a11/a/data/c"   -> client / a / data
 *
 * Callback receives (priority, "[tag without /c] message"), followed by the stack trace when a throwable is given.
 */
class LogForwarder(
    private val callback: (priority: Int, message: String) -> Unit
) : Tree() {

    override fun log(tag: String?, priority: Int, message: String, t: Throwable?) {
        // Null tags and tags not ending in "/c", such as the "/i" tags from internal(), are
        // dropped, so only client tags reach the callback.
        if (tag == null || !tag.endsWith("/c")) return

        val displayTag = tag.removeSuffix("/c") // "a11", "a11/data", "a11/a/data"

        if (t != null) {
            // The trace follows the message after a newline, so the callback still gets one string
            // per log call.
            val stackTrace = Log.getStackTraceString(t)
            callback(priority, "[$displayTag] $message\n$stackTrace")
        } else {
            callback(priority, "[$displayTag] $message")
        }
    }
}
