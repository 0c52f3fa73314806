package ads.model

/** The standard 320x50 banner size. */
object BannerSizeStandard : BannerSize {
    override fun toString(): String = "Standard"
}

/** The banner size under the names that adapters use. */
typealias BannerSize2 = BannerSize
typealias StandardBanner = BannerSizeStandard
