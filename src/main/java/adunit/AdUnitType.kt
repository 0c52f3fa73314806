package adunit

/**
 * Kind of an ad unit (see AdUnits).
 */
enum class AdUnitType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE,
    SPLASH,
    HOT_SPLASH,
    AUTO_NEWS,
    MANUAL_NEWS,
    DREAM_BUBBLE,
    GAME_WALL_GRID,
    MREC;

    /** The type as ad breadcrumbs name it, e.g. "hot-splash". */
    val id get() = name.lowercase().replace('_', '-')
}
