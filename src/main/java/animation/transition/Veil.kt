/*
 * Color overlay settings: the start and end colors, the finite spec animating between them, and a
 * matchParentSize flag.
 */
package animation.transition

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.graphics.Color

data class Veil(
    val initialColor: Color,
    val targetColor: Color,
    val animationSpec: FiniteAnimationSpec<Color>,
    val matchParentSize: Boolean,
)
