package ads.model

/** The standard 320x50 banner size. */
object BannerSizeStandard : AdCallEvent {
    override fun toString(): String = "Standard"
}

/** The banner size under the names that adapters use. */
typealias BannerSize = AdCallEvent
typealias BannerSize2 = AdCallEvent
typealias StandardBanner = BannerSizeStandard
