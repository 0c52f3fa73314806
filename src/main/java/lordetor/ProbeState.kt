package lordetor

/** The rule by which [HybridPriceDiscovery] picked a fixed call. */
enum class ProbeState { NARROW_WINDOW, WIDE_WINDOW, HIGHEST_BELOW, COLD_REACH_UP }
