/*
 * Describes a script to inject by id, priority, markup context, main-frame flag, source text and
 * optional message handler name; the companion builds the inline-tag variant.
 */
package ads.model2

data class ScriptConfig(
    val scriptId: String,
    val priority: Int,
    val type: MarkupContext?,
    val forMainFrameOnly: Boolean,
    val source: String,
    val messageHandler: String? = null,
) {

    companion object {
        /**
         * Parameters come priority first, unlike the constructor, so positional callers must
         * follow this order.
         */
        fun createInline(
            priority: Int,
            scriptId: String,
            source: String,
            wrapInScript: Boolean = false,
        ): ScriptConfig {
            // Sets InlineTag and main frame only; with wrapInScript the source is placed inside an
            // application/javascript script element, otherwise it is kept as is.
            return ScriptConfig(
                scriptId = scriptId,
                priority = priority,
                type = MarkupContext.InlineTag,
                forMainFrameOnly = true,
                source =
                    if (wrapInScript) {
                        "<script type='application/javascript'>$source</script>"
                    } else {
                        source
                    },
            )
        }
    }
}
