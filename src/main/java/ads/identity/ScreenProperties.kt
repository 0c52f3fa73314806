package ads.identity

/**
 * Screen properties.
 */
data class ScreenProperties(val width: Int, val height: Int, val size: Int, val dpi: Int)
