/*
 * Keeps the text after shouldUseCustomClose=; only "true", ignoring case, gives true.
 */
package app.mraid.command

data class CustomClose(
    override val jsCommand: String,
    val useCustomClose: Boolean = jsCommand.substringAfter("shouldUseCustomClose=").toBoolean(),
) : JsCommand
