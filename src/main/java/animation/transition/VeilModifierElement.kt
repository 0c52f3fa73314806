/*
 * Builds an OverlayDrawNode and keeps its gesture, enterState and exitState fields in step with
 * the element's veilAnimation, enter and exit values. Compose calls equals to decide whether
 * update runs, and equality also includes the transition.
 */
package animation.transition

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.animation.core.Transition

private class VeilModifierElement(
    val transition: Transition<EnterExitState>,
    val veilAnimation: Any,
    val enter: EnterTransitionState,
    val exit: ExitTransitionState,
) : ModifierNodeElement<OverlayDrawNode>() {

    /**
     * Assigns the same three fields that update sets, so a new node and an updated one end in the
     * same state.
     */
    override fun create(): OverlayDrawNode = OverlayDrawNode().apply {
        this.enterState = enter
        this.exitState = exit
    }.also { it.gesture = veilAnimation }

    override fun update(node: OverlayDrawNode) {
        node.gesture = veilAnimation
        node.enterState = enter
        node.exitState = exit
    }

    /**
     * veilAnimation is compared with its own equals, so a new but equal instance counts as
     * unchanged and skips update; hashCode combines the same four fields with 31 so equal elements
     * hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VeilModifierElement) return false
        return transition == other.transition &&
            veilAnimation == other.veilAnimation &&
            enter == other.enter &&
            exit == other.exit
    }

    override fun hashCode(): Int {
        var result = transition.hashCode()
        result = 31 * result + veilAnimation.hashCode()
        result = 31 * result + enter.hashCode()
        result = 31 * result + exit.hashCode()
        return result
    }

    override fun toString(): String =
        "VeilModifierElement(transition=$transition, veilAnimation=$veilAnimation, enter=$enter, exit=$exit)"
}
