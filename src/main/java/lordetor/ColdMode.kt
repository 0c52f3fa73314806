package lordetor

/** The prices [HybridDynamicPriceDiscovery] serves when no call is active. */
enum class ColdMode { DEFAULT, ZERO_FIRST, SAFE_ZERO, EMA_SAFE_ZERO }
