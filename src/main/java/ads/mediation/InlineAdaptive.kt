package ads.mediation

/**
 * Inline adaptive banner size with an optional width and an optional maximum height.
 */
data class InlineAdaptive(val widthDp: Int? = null, val maxHeightDp: Int? = null) : BannerAdSize
