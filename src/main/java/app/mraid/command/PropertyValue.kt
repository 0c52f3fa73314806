package app.mraid.command

/** An MRAID value or event that is sent to the web view as one script. */
interface PropertyValue {
    fun getScript(): String
}
