/*
 * Builds a ChangeSizeNode from an animation spec, an alignment and a callback. When an unequal
 * element replaces an equal-typed one, update pushes the same three values into the existing node
 * instead of creating a new one.
 */
package animation.transition

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.node.ModifierNodeElement

private class ChangeSizeElement(
    val animationSpec: FiniteAnimationSpec<IntSize>,
    val alignment: Alignment,
    val onSizeChanged: ((IntSize, IntSize) -> Unit)?,
) : ModifierNodeElement<ChangeSizeNode>() {
    override fun create(): ChangeSizeNode {
        return ChangeSizeNode(animationSpec, alignment, onSizeChanged)
    }

    override fun update(node: ChangeSizeNode) {
        node.spec = animationSpec
        node.onSizeChanged = onSizeChanged
        node.alignment = alignment
    }

    /**
     * The callback is compared by identity, so a new lambda instance on each recomposition makes
     * elements unequal and causes update to run.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ChangeSizeElement) return false
        return other.animationSpec == animationSpec &&
            other.onSizeChanged === onSizeChanged &&
            other.alignment == alignment
    }

    /**
     * Combines the three fields with multiplier 31, and a null callback adds 0, so elements that
     * are equal hash alike.
     */
    override fun hashCode(): Int = (animationSpec.hashCode() * 31 + alignment.hashCode()) * 31 +
        (onSizeChanged?.hashCode() ?: 0)
}
