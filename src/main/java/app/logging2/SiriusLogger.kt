/*
 * Sends each call to the shared tree from TreeRegistry, setting the "sirius" tag on it right
 * before logging, since that tree is shared with other taggers; the marked variants also put a
 * marker name before the message.
 */
package app.logging2

import app.tree.TreeRegistry

/**
 * Logger for the "sirius" tag.
 */
class SiriusLogger {

    companion object {
        /**
         * Joins the marker name and message with a colon; a null msg becomes the text "null"
         * through the string template.
         */
        private fun formatMessage(marker: LogMarker, msg: String?): String {
            return "${marker.name}: $msg"
        }
    }

    fun debug(msg: String) = TreeRegistry.nullTree.apply { tag("sirius") }.debug(msg)
    fun info(msg: String) = TreeRegistry.nullTree.apply { tag("sirius") }.info(msg)
    fun warn(msg: String) = TreeRegistry.nullTree.apply { tag("sirius") }.warn(msg)
    /**
     * The throwable goes first, matching the tree's error signature.
     */
    fun error(msg: String, throwable: Throwable?) = TreeRegistry.nullTree.apply { tag("sirius") }.error(throwable, msg)
    /**
     * Fatal messages use the tree's wtf level.
     */
    fun fatal(msg: String) = TreeRegistry.nullTree.apply { tag("sirius") }.wtf(msg)

    fun warnMarked(marker: LogMarker, msg: String) =
        TreeRegistry.nullTree.apply { tag("sirius") }.warn(formatMessage(marker, msg))

    fun errorMarked(marker: LogMarker, msg: String?, throwable: Throwable?) =
        TreeRegistry.nullTree.apply { tag("sirius") }.error(throwable, formatMessage(marker, msg))
}
