package orientation

/**
 * How the screen is turned from the device's natural portrait, in quarter turns: the ordinal
 * counts them.
 */
enum class ActivityOrientation { PORTRAIT, LANDSCAPE, REVERSE_PORTRAIT, REVERSE_LANDSCAPE }

/** The name the layout code uses for the same turn. */
typealias Orientation = ActivityOrientation
