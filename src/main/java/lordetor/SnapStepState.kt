package lordetor

import kotlin.math.min

class SnapStepState(
    val scale: Double,
    val decay: Double,
    val ceiling: Double,
    val growth: Double,
    val window: Int,
    val curvature: Double = 1.0,
    var estimate: Double,
    var minimum: Double,
) {

    /**
     * A success can only raise minimum, and a failure can only lower it.
     */
    fun observe(price: Double, successful: Boolean) {
        if (successful) {
            // Raise minimum above a price that reached it
            if (price >= minimum) {
                // Example: decay 0.1 and price 2 set minimum to 2.2.
                minimum = (decay + 1.0) * price
            }
            // Blend the price into the estimate with weight scale
            estimate = estimate * (1.0 - scale) + scale * price
        } else {
            /*
             * A failed price within the growth margin of the estimate resets
             * the estimate just below that price.
             */
            if (price <= (growth * decay + 1.0) * estimate) {
                // Example: growth 2, decay 0.1 and estimate 10 give a margin of 12, so a failure
                // at 12 resets the estimate to 10.8.
                estimate = (1.0 - decay) * price
            }
            // minimum never exceeds a failed price
            minimum = min(minimum, price)
        }
    }
}
