package orientation

/**
 * How the screen is turned from the device's natural portrait, in quarter turns: the ordinal
 * counts them.
 */
enum class Orientation { PORTRAIT, LANDSCAPE, REVERSE_PORTRAIT, REVERSE_LANDSCAPE }
