package consent

/** The compliance changes that a [ConsentManager] is told of through onBidsReceived. */
enum class AdFlags {
    /** The app's age limit check has passed. */
    CURRENT_APP_AGE_LIMIT_PASSED_VALUE,
}
