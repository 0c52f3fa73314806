/*
 * Settings for a scale effect: the scale value, the transform origin it pivots on, and the finite
 * spec that animates it.
 */
package animation.transition

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.graphics.TransformOrigin

data class Scale(
    val scale: Float,
    val transformOrigin: TransformOrigin,
    val animationSpec: FiniteAnimationSpec<Float>,
)
