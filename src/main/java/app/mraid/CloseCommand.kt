/*
 * Singleton close command with no raw text, emitted by the bridge for "close".
 */
package app.mraid

data object CloseCommand : MraidCommand("") {
    override fun toString(): String = "Close"
}
