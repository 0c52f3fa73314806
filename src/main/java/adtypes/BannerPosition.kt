package adtypes

/** The screen edge that a banner sits at. */
enum class BannerPosition { TOP, BOTTOM }
