package renderconfig

/** How a creative's markup is rendered. */
enum class RenderMode { VAST, MRAID }

/** What a creative renderer is set up with: the mode, the adapter's settings and the ad's format. */
data class RenderConfig(
    val renderMode: RenderMode,
    val publicRender: Boolean = false,
    val debugMode: Boolean = false,
    val isRewarded: Boolean = false,
    val orientation: Int? = null,
)
