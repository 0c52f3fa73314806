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
    MREC,
}
