/*
 * Rendering options, where adaptive sizing is off unless a caller enables it.
 */
package ads.state

data class RenderingSettings(
    val adaptiveSizeAllowed: Boolean = false,
)
