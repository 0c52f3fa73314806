/*
 * MraidCommand subclasses, each turning one value into a single JavaScript call on the mraid
 * object.
 */
package app.mraid

internal class OpenCommand(val url: String) : MraidCommand() {
    /**
     * The URL is escaped because it is placed inside a single-quoted JavaScript string.
     */
    override fun toScript(): String = "mraid.open('${url.escapeForJavascriptLiteral()}');"
}

internal class SetPlacementTypeCommand(val placement: EndCardMode) : MraidCommand() {
    override fun toScript(): String = "mraid.setPlacementType('${placement.name}');"
}

internal class CurrentPositionCommand(val screenMetrics: ScreenMetrics) : MraidCommand() {
    // Screen size and max size are both set from the same metrics.
    override fun toScript(): String =
        """
            mraid.setScreenSize(${screenMetrics.width},${screenMetrics.height});
            mraid.setMaxSize(${screenMetrics.width},${screenMetrics.height});
        """.trimIndent()
}

internal class StateChangeCommand(val state: ViewState) : MraidCommand() {
    /**
     * State names are lowercased, so a constant named HIDDEN would be sent as 'hidden'.
     */
    override fun toScript(): String = "mraid.fireStateChangeEvent('${state.name.lowercase()}');"
}
