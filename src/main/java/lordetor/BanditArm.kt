package lordetor

internal class BanditArm(
    var estimate: Double,
    var lr: Double,
    var calls: Int,
    var minimum: Double,
    private val initialValue: Double,
    private val priorWeight: Double,
    private val floor: Double,
) {

    /**
     * Blends ln(price) into [minimum] with weight `cfg.decay`; the price is floored at 1e-12 first.
     */
    fun updateMinimum(cfg: NormalSamplerConfig, price: Double) {
        // The floor keeps the log finite; a price of 0 or less would otherwise give -Infinity or
        // NaN.
        val log = Math.log(Math.max(price, 1e-12))
        val decay = cfg.decay
        // Example: decay 0.1, minimum 0 and price e give minimum 0.1.
        minimum = (1.0 - decay) * minimum + log * decay
    }
}
