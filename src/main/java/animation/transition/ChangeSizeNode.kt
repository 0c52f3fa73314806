/*
 * Measures its child normally but reports a size animated toward the child's size, preferring the
 * lookahead size when a lookahead pass ran. A lookahead pass records its constraints and measured
 * size. The main pass reuses those constraints, starts or restarts the Animatable in AnimData when
 * the target moves, and lays out at the animated value clamped to the constraints. The child is
 * placed inside that box by alignment. Reading the Animatable's state-backed value during measure
 * makes each frame remeasure. onReset clears the lookahead data and onDetach drops the animation.
 */
package animation.transition

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrain
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.launch

class ChangeSizeNode(
    var spec: AnimationSpec<IntSize>,
    var alignment: Alignment,
    var onSizeChanged: ((IntSize, IntSize) -> Unit)?,
) : IntrinsicDelegate() {
    /**
     * Set once a lookahead pass has measured this node, after which main passes measure the child
     * with the stored lookahead constraints.
     */
    private var lookaheadActive = false
    private var lookaheadSize: IntSize = InvalidSize
    private var constraints: Constraints = Constraints()
    private var animData: AnimData? by mutableStateOf(null)

    override fun onReset() {
        lookaheadSize = InvalidSize
        lookaheadActive = false
    }

    override fun onDetach() {
        animData = null
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // The lookahead pass stores its constraints so the later main pass measures the child with
        // the same ones.
        val placeable: Placeable = if (isLookingAhead) {
            this@ChangeSizeNode.constraints = constraints
            lookaheadActive = true
            measurable.measure(constraints)
        } else {
            measurable.measure(
                if (lookaheadActive) this@ChangeSizeNode.constraints else constraints
            )
        }

        val measuredSize = IntSize(placeable.width, placeable.height)
        // Lookahead reports the child's size directly, without animation, and remembers it as the
        // main pass target.
        val size: IntSize = if (isLookingAhead) {
            lookaheadSize = measuredSize
            measuredSize
        } else {
            // Animate towards the lookahead size when one is known
            val targetSize = if (lookaheadSize != InvalidSize) lookaheadSize else measuredSize
            val animData = animData?.also { animData ->
                val anim = animData.anim
                // Restart when the animation stopped short of the target size
                val needsRestart = targetSize != anim.value && !anim.isRunning
                // Example: anim at 100x100 running toward 200x200 when the target becomes 300x300,
                // so targetValue differs and a run starts from the current value; if anim instead
                // stopped at 150x150 short of 200x200, needsRestart resumes it.
                if (targetSize != anim.targetValue || needsRestart) {
                    // Records where this run begins so onSizeChanged later receives the size the
                    // animation left from.
                    animData.startSize = anim.value
                    // A new animateTo cancels any run still active on the same Animatable, so a
                    // superseded run does not report.
                    coroutineScope.launch { changeSizeAnimation(animData, targetSize, this@ChangeSizeNode) }
                }
            } ?: AnimData(Animatable(targetSize, IntSize.VectorConverter, IntSize(1, 1)), targetSize)
            // Keeps the same AnimData across passes; onDetach clears it so a reattached node
            // starts at its target again.
            this@ChangeSizeNode.animData = animData
            // The animated size is clamped into the incoming constraints, so the reported size
            // never leaves the range the parent allows.
            constraints.constrain(animData.anim.value)
        }
        // The child keeps its measured size and is aligned inside the animated box; for example, a
        // 200-wide child in a 100-wide box with Center alignment in left-to-right layout is offset
        // by -50.
        return layout(size.width, size.height) {
            placeable.place(
                alignment.align(
                    measuredSize,
                    size,
                    layoutDirection
                )
            )
        }
    }
}
