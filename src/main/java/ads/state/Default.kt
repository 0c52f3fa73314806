/*
 * Ad context with optional targeting parameters and default rendering settings.
 */
package ads.state

data class Default(
    val targetingParams: Map<String, List<String>>? = null,
    override val renderingSettings: RenderingSettings = RenderingSettings(),
) : AdContext
