package app.ui.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A float that observers follow as a flow. */
class FloatStateHolder(initial: Float) {
    private val state = MutableStateFlow(initial)
    val value: StateFlow<Float> = state

    fun update(value: Float) {
        state.value = value
    }
}
