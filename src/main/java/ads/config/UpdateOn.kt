package ads.config

/**
 * Which events feed price discovery with a fill price: the load, the ad revenue callback, or both.
 * [key] is the config's name for it.
 */
enum class UpdateOn {
    LOAD,
    AD_REVENUE_CALLBACK,
    BOTH;

    val key: String get() = name.lowercase()
}
