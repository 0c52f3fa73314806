/*
 * Slide settings: slideOffset computes an offset from the content's full size, which the given
 * finite spec animates.
 */
package animation.transition

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

data class Slide(
    val slideOffset: (fullSize: IntSize) -> IntOffset,
    val animationSpec: FiniteAnimationSpec<IntOffset>,
)
