package ads.mediation

/**
 * How a banner's view is laid out in its container.
 */
enum class ScreenOrientation {
    NORMAL,
    FIT_PARENT
}
