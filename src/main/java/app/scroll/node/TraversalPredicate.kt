/*
 * Traversal visitor that stores a chosen node in a shared Ref; field picks the selection rule and
 * the returned value steers the walk.
 */
package app.scroll.node

import focus.FocusTargetNode
import modifier.ModifierNode
import nodes.ScrollNode
import nodes.TraversalAction
import targets.TargetNode
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class TraversalPredicate(
    val target: Ref.ObjectRef<Any?>,
    val field: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(focusTarget: Any?): Any? {
        return when (field) {
            0 -> {
                val scrollNode = focusTarget as ScrollNode
                if ((scrollNode as ModifierNode).node.hybridui) {
                    target.element = scrollNode
                    // Returning false ends the walk at the first attached scroll node.
                    false
                } else {
                    true
                }
            }
            1 -> {
                val focusNode = focusTarget as FocusTargetNode
                // Keeps the first eligible node unless a later preferred eligible one appears,
                // e.g. A eligible, B eligible, C preferred gives A, A, C.
                if (target.element == null && focusNode.eligible) {
                    target.element = focusNode
                } else if (target.element != null && focusNode.preferred && focusNode.eligible) {
                    target.element = focusNode
                }
                true
            }
            2 -> {
                val focusNode = focusTarget as FocusTargetNode
                var action = TraversalAction.ContinueTraversal
                if (focusNode.eligible) {
                    target.element = focusNode
                    if (focusNode.preferred) {
                        // Skipping a preferred node's subtree stops its descendants from
                        // overwriting it.
                        action = TraversalAction.SkipSubtreeAndContinueTraversal
                    }
                }
                action
            }
            3 -> {
                val focusNode = focusTarget as FocusTargetNode
                // Only preferred eligible nodes are stored, so the last one visited wins.
                if (focusNode.preferred && focusNode.eligible) {
                    target.element = focusNode
                }
                true
            }
            else -> {
                // Any other field stores every visited node, leaving the last one.
                target.element = focusTarget as TargetNode
                true
            }
        }
    }
}
