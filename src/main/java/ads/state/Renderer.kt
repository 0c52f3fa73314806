/*
 * Ad context with a nullable creative, an optional bid id and rendering settings.
 */
package ads.state

data class Renderer(
    val creative: String?,
    val bidId: String? = null,
    override val renderingSettings: RenderingSettings = RenderingSettings(),
) : AdContext
