package lordetor

/** Settings of the Bayesian phase of [HybridDynamicPriceDiscovery]. */
class LearningConfig(
    val targetFillRates: List<Double>,
    val learningRate: Double,
    val learningRateDecay: Double,
    val pricingScale: Double,
    val safeFloorPercent: Double,
    val emaAlpha: Double,
    val outlierThreshold: Double?,
)
