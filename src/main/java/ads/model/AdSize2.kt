package ads.model

/**
 * 手動指定時のウィンドウサイズ。
 *
 * Width and height are in dp. The shared [MAX_ADAPTIVE] and [SMART] values are written into by
 * the banner adapters (the adaptive size the SDK computed, or the loaded image's size) before
 * they are returned, so [width] and [height] are mutable.
 */
data class AdSize2(
    var width: Int,
    var height: Int
) {
    companion object {
        /** The standard 320x50 banner. */
        @JvmField
        val NORMAL: AdSize2 = AdSize2(320, 50)

        /** Adaptive banner; starts as the standard banner until an adapter writes its size. */
        @JvmField
        val MAX_ADAPTIVE: AdSize2 = AdSize2(320, 50)

        /** Sized from the loaded creative; starts as the standard banner. */
        @JvmField
        val SMART: AdSize2 = AdSize2(320, 50)
    }
}
