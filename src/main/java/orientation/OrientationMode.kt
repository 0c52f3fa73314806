package orientation

/**
 * The way the device is held, as read from its sensor.
 */
enum class OrientationMode { PORTRAIT, LANDSCAPE, REVERSE_PORTRAIT, REVERSE_LANDSCAPE }
