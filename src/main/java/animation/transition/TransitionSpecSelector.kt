/*
 * Answers two kinds of veil queries, chosen by kind. Kind 0 casts the argument to a Transition
 * segment and returns a color animation spec. Any other kind casts it to an EnterExitState and
 * returns a color. Both read the owner's current enterState and exitState values, so results
 * follow updates made to the owner. An argument of the wrong type fails the cast.
 */
package animation.transition

import androidx.compose.animation.core.Transition
import androidx.compose.ui.graphics.Color

class TransitionSpecSelector(
    private val owner: OverlayDrawNode,
    private val kind: Int,
) : (Any?) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any = when (kind) {
        // Animation spec of the veil color for a segment
        0 -> with(arg as Transition.Segment<EnterExitState>) {
            when {
                // Entering uses the enter veil's spec and exiting uses the exit veil's; any other
                // segment, or a missing veil, falls back to DefaultVeilAnimationSpec.
                EnterExitState.PreEnter isTransitioningTo EnterExitState.Visible ->
                    owner.enterState.value.veil?.animationSpec ?: DefaultVeilAnimationSpec
                EnterExitState.Visible isTransitioningTo EnterExitState.PostExit ->
                    owner.exitState.value.veil?.animationSpec ?: DefaultVeilAnimationSpec
                else -> DefaultVeilAnimationSpec
            }
        }
        // Veil color for a state
        else -> when (arg as EnterExitState) {
            EnterExitState.PreEnter -> owner.enterState.value.veil?.initialColor ?: Color.Transparent
            // Visible prefers the enter veil's target color, then the exit veil's initial color,
            // so a veil set only on exit still animates from its own initial color to its target.
            EnterExitState.Visible ->
                owner.enterState.value.veil?.targetColor
                    ?: owner.exitState.value.veil?.initialColor
                    ?: Color.Transparent
            EnterExitState.PostExit -> owner.exitState.value.veil?.targetColor ?: Color.Transparent
        }
    }
}
