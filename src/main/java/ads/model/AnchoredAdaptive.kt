/*
 * Anchored adaptive banner size whose optional width must be positive when given.
 */
package ads.model

/**
 * アンカー型のアダプティブサイズ。
 */
data class AnchoredAdaptive(
    /** 幅(dp)。null の場合は指定なし。 */
    val widthDp: Int? = null
) : BannerSize {
    init {
        require(widthDp == null || widthDp > 0) { "widthDp must be > 0 when provided" }
    }
}
