/*
 * Inline adaptive banner size with an optional width and height cap; either one, when given, must
 * be above zero.
 */
package ads.model

/**
 * 高さは [maxHeightDp] を上限に適応します。
 */
data class InlineAdaptive(
    val widthDp: Int? = null,
    val maxHeightDp: Int? = null
) : BannerSize {
    init {
        require(widthDp == null || widthDp > 0) { "widthDp must be > 0 when provided" }
        require(maxHeightDp == null || maxHeightDp > 0) { "maxHeightDp must be > 0 when provided" }
    }
}
