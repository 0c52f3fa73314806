package ads.revenue

/**
 * Revenue precision as written into the ad response's impression params.
 */
enum class PrecisionType(val value: String) {
    ESTIMATED("estimated"),
    MANUAL("provided"),
    PRECISE("precise"),
    UNKNOWN("unknown")
}
