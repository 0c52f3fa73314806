/*
 * Turns a one-argument callback call into a coroutine. It casts the argument to Int and launches
 * an AgeSelectionTask on the scope with the view model, callback and shared states. It returns
 * Unit at once without waiting.
 */
package pelnefen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import runtime.IntState
import runtime.ValueState
import viewmodel.AgeGateViewModel

class CoroutineLauncher(
    val scope: CoroutineScope,
    val state: AgeGateViewModel,
    val callback: (Any?) -> Any,
    val counter: IntState,
    val offset: IntState,
    val limit: IntState,
    val flag: ValueState,
    val index: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val offsetValue = value as Int
        scope.launch(
            block = AgeSelectionTask(state, offsetValue, callback, counter, offset, limit, flag, null)
        )
        return Unit
    }
}
