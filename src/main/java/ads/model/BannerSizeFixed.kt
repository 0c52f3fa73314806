package ads.model

/** A banner of a fixed size in dp, as an adapter reports it after a load. */
data class BannerSizeFixed(val width: Int, val height: Int) : BannerSize
