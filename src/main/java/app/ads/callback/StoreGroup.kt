package app.ads.callback

/**
 * The store group the app is distributed in; the order is the one the compliance settings map by.
 */
enum class StoreGroup { UNDEFINED, CHINA, GAMELOFT }
