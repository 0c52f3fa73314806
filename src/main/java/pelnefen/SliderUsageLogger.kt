/*
 * Increments the shared usage counter and, when file logging is enabled, logs the new total. For
 * example, the first call logs sliderUsages=1.
 */
package pelnefen

import app.support.Logger2
import runtime.IntState
import runtime.IntStateImpl

class SliderUsageLogger(
    val counter: IntState,
    val index: Int,
) : () -> Any {
    override fun invoke(): Any {
        val counterState = counter as IntStateImpl
        counterState.setIntValue(counterState.getIntValue() + 1)
        val message = "PelneFenSlider sliderUsages=" + counterState.getIntValue()
        if (Logger2.enabled) {
            Logger2.fileLogger.log(message)
        }
        return Unit
    }
}
