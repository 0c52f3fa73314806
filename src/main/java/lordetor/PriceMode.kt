package lordetor

/** The learning phase of [HybridDynamicPriceDiscovery]. */
enum class PriceMode { EMA, BAYESIAN }
