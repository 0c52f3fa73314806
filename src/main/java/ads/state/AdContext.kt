package ads.state

/**
 * What an ad load comes from, with the settings for rendering it.
 */
sealed interface AdContext {
    val renderingSettings: RenderingSettings
}
