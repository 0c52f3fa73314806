/*
 * Animates the node's size toward a target with the node's current spec. It calls onSizeChanged
 * with startSize and the reached size only when the run ends with reason Finished.
 */
package animation.transition

import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.changeSizeAnimation(
    animData: AnimData,
    targetSize: IntSize,
    node: ChangeSizeNode,
) {
    val (anim, _) = animData
    anim.animateTo(targetSize, node.spec).let { result ->
        if (result.endReason == AnimationEndReason.Finished) {
            node.onSizeChanged?.invoke(animData.startSize, result.endState.value)
        }
    }
}
