package ads.fullscreen2

/**
 * Insets of a View.
 */
data class Insets(
    /**
     * Left inset.
     */
    val left: Int,
    /**
     * Top inset.
     */
    val top: Int,
    /**
     * Right inset.
     */
    val right: Int,
    /**
     * Bottom inset.
     */
    val bottom: Int
)
