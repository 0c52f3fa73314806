/*
 * Holds a size Animatable and the size its current run began from; startSize is reassigned by
 * ChangeSizeNode before each new run.
 */
package animation.transition

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.unit.IntSize

data class AnimData(
    val anim: Animatable<IntSize, AnimationVector2D>,
    var startSize: IntSize,
)
