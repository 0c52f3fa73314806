package ads.model

/**
 * 手動指定時のウィンドウサイズ。
 */
data class AdSize2(
    val width: Int,
    val height: Int
)
