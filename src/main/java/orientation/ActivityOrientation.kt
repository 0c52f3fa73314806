package orientation

/**
 * How the screen is turned from the device's natural portrait, in quarter turns: the ordinal
 * counts them.
 */
enum class ActivityOrientation {
    PORTRAIT, LANDSCAPE, REVERSE_PORTRAIT, REVERSE_LANDSCAPE;

    /** True for the turns that show the screen wider than high. */
    fun isLandscape() = this == LANDSCAPE || this == REVERSE_LANDSCAPE
}

/** The name the layout code uses for the same turn. */
typealias Orientation = ActivityOrientation
