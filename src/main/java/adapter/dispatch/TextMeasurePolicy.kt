/*
 * Measures to the largest width and height the constraints allow, and hands placement of the
 * children to a callback dispatcher built from selector 10, the child list and this policy.
 */
package adapter.dispatch

import ads.event.CallbackDispatcher
import app.functions.Callback
import app.ui.ruler.ComposeState
import app.measure.Measurable
import app.measure.MeasureResult
import app.measure.MeasureScope
import app.unit.Constraints

class TextMeasurePolicy(@JvmField val styleSupplier: Callback) : ComposeState {
  override fun measure(scope: MeasureScope, measurables: List<Measurable>, constraints: Long): MeasureResult {
    return scope.layout(
      Constraints.maxWidth(constraints),
      Constraints.maxHeight(constraints),
      placementBlock = CallbackDispatcher(10, measurables, this),
    )
  }
}
