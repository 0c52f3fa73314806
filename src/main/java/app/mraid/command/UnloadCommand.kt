/*
 * Holds the raw unload command string; toString labels it Unload rather than using the class name.
 */
package app.mraid.command

data class UnloadCommand(override val jsCommand: String) : JsCommand {
    override fun toString(): String = "Unload(jsCommand=$jsCommand)"
}
