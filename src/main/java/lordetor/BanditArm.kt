package lordetor

internal class BanditArm(
    var estimate: Double,
    var learningRate: Double,
    var pulls: Int,
    var logEstimate: Double,
    val initialValue: Double,
    val priorWeight: Double,
    val floor: Double,
) {

    /**
     * Blends ln(price) into [logEstimate] with weight `cfg.learningRateDecay`; the price is floored at 1e-12 first.
     */
    fun updateLogEstimate(cfg: LearningConfig, price: Double) {
        // The floor keeps the log finite; a price of 0 or less would otherwise give -Infinity or
        // NaN.
        val log = Math.log(Math.max(price, 1e-12))
        val decay = cfg.learningRateDecay
        // Example: decay 0.1, logEstimate 0 and price e give logEstimate 0.1.
        logEstimate = (1.0 - decay) * logEstimate + log * decay
    }
}
