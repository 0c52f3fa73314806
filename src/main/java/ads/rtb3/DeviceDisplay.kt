package ads.rtb3

/**
 * Screen dimensions, pixel density, and device type.
 *
 * @param deviceType       5 for large screens, 4 otherwise.
 * @param screenHeightPx   Screen height in pixels.
 * @param screenWidthPx    Screen width in pixels.
 * @param ppi              Horizontal pixels per inch (xdpi).
 * @param density          Logical density factor.
 */
public data class DeviceDisplay(
    val deviceType: Int,
    val screenHeightPx: Int,
    val screenWidthPx: Int,
    val ppi: Int,
    val density: Float,
)
