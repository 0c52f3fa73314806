package animation.transition

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntSize

/** Size-change effect: what a [ChangeSizeElement] is built from. */
data class ChangeSizeData(
    val animationSpec: FiniteAnimationSpec<IntSize>,
    val alignment: Alignment,
    val onSizeChanged: ((IntSize, IntSize) -> Unit)? = null,
)
