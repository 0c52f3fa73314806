package ads.mediation

/**
 * Builds the [ScreenOrientation] used to size a banner surface from
 * a caller-supplied [AdSize2] descriptor.
 */
internal object BannerSizeMapper {

    /**
     * Convert a size descriptor to the layout mode applied to the banner
     * container.
     *
     * Adaptive sizes map to [ScreenOrientation.FIT_PARENT]; the standard
     * banner size maps to [ScreenOrientation.NORMAL].
     */
    fun toLayoutMode(a11BannerAdSize: AdSize2): ScreenOrientation = when (a11BannerAdSize) {
        is AnchoredAdaptiveSize -> ScreenOrientation.FIT_PARENT
        is InlineAdaptiveSize -> ScreenOrientation.FIT_PARENT
        // Matched by equality rather than type. Any other AdSize2 subtype throws instead of
        // falling back to a default mode.
        StandardBannerSize -> ScreenOrientation.NORMAL
        else -> throw NoWhenBranchMatchedException()
    }
}
