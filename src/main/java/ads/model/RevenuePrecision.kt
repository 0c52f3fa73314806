package ads.model

/**
 * How an impression's revenue value was obtained.
 */
enum class RevenuePrecision {
    ESTIMATED,
    MANUAL,
    PRECISE,
    UNKNOWN
}
