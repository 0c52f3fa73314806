/*
 * Wraps a close request as its raw command string only.
 */
package app.mraid.command

data class Close(override val jsCommand: String) : JsCommand
