package animation.transition

import androidx.compose.animation.core.FiniteAnimationSpec

/** Fade effect: the alpha to fade from or to, and the spec that animates it. */
data class FadeData(
    val target: Float,
    val spec: FiniteAnimationSpec<Float>,
)
