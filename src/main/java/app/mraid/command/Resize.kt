/*
 * Resize command whose size, offsets and close position stay raw strings, null when missing. Only
 * allowOffscreen is parsed, and it is false unless the value is "true".
 */
package app.mraid.command

data class Resize(
    override val jsCommand: String,
    val width: String? = jsCommand.getParams()["width"],
    val height: String? = jsCommand.getParams()["height"],
    val offsetX: String? = jsCommand.getParams()["offsetX"],
    val offsetY: String? = jsCommand.getParams()["offsetY"],
    val customClosePosition: String? = jsCommand.getParams()["customClosePosition"],
    val allowOffscreen: Boolean = jsCommand.getParams()["allowOffscreen"].toBoolean(),
) : JsCommand
