package ads.state

/**
 * Omitting renderingSettings leaves adaptive size off; targetingParams may be null.
 */
data class Default(
    val targetingParams: Map<Any?, Any?>? = null,
    override val renderingSettings: RenderingSettings = RenderingSettings(),
) : AdContext
