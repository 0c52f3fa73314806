package banner

/** The edge of its container that a banner sits at. */
enum class BannerAnchor { TOP, BOTTOM }
