package dimensions

import layout.BannerSize

/** The height in dp that a banner of each size takes at most. */
object BannerHeights {
    fun maxHeight(size: BannerSize): Int = when (size) {
        BannerSize.STANDARD -> 50
        BannerSize.LARGE -> 90
    }
}
