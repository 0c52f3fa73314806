package orientation

/**
 * Told each time the device is turned to another orientation.
 */
interface FullscreenListener {
    fun onOrientationChanged(orientation: OrientationMode)
}
