/*
 * Calendar-event command; eventJson comes from the command's eventJSON parameter.
 */
package app.mraid.command

data class CreateCalendarEvent(
    override val jsCommand: String,
    val eventJson: String? = jsCommand.getParams()["eventJSON"],
) : JsCommand
