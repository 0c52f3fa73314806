/*
 * Keeps a command string as it is, with no parsed fields.
 */
package app.mraid.command

data class Unknown(override val jsCommand: String) : JsCommand
