/*
 * Records one tap. It increments the shared counter, then sets the interaction state to SliderTap
 * for index 0 or 2 and to ButtonTap for any other index. When file logging is enabled, it logs the
 * new count under a matching label.
 */
package pelnefen

import app.support.Logger2
import runtime.IntState
import runtime.IntStateImpl
import runtime.ValueState

class SliderTapLogger(
    val counter: IntState,
    val state: ValueState,
    val index: Int,
) : () -> Any {
    override fun invoke(): Any {
        val counterState = counter as IntStateImpl
        counterState.setIntValue(counterState.getIntValue() + 1)
        val interaction = if (index == 0 || index == 2) {
            InteractionMode.SliderTap
        } else {
            InteractionMode.ButtonTap
        }
        state.setValue(interaction)
        val label = if (index == 0 || index == 2) "sliderTaps" else "buttonTaps"
        // The count is read after the increment, so the third slider tap logs sliderTaps=3.
        val message = "PelneFenSlider $label=" + counterState.getIntValue()
        if (Logger2.enabled) {
            Logger2.fileLogger.log(message)
        }
        return Unit
    }
}
