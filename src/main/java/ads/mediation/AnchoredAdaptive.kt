package ads.mediation

/**
 * Anchored adaptive banner size.
 * widthDp is optional and must be > 0 when provided.
 */
data class AnchoredAdaptive(val widthDp: Int? = null) : BannerAdSize {
    /**
     * Null leaves the width unset; zero or negative throws IllegalArgumentException.
     */
    init {
        require(widthDp == null || widthDp > 0) { "widthDp must be > 0 when provided" }
    }
}
