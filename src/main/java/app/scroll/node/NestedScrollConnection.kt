package app.scroll.node

import kotlinx.coroutines.CoroutineScope
import unit.Velocity
import kotlin.jvm.internal.Lambda

/**
 * Relinked by NestedScrollElement.update each time its node is attached.
 */
class NestedScrollConnection {
    /**
     * Node this connection is currently attached to.
     */
    var node: NestedScrollNode? = null

    /**
     * Parent used when the attached node has no parent of its own.
     */
    var hasLayout: NestedScrollNode? = null

    /**
     * Set from the node's coroutine scope on attach; null until then.
     */
    var scope: CoroutineScope? = null

    /**
     * Supplies the scope; by default it returns [scope].
     */
    var getBubbleText: Lambda<*> = DispatchLambda(this, 0)

    /**
     * Forwards to the attached node's parent, falling back to [hasLayout]; [Velocity.Zero] when neither exists.
     */
    suspend fun getViewpointStat(available: Long, velocity: Long): Velocity {
        // A node with a parent always forwards there; a missing node or parent falls back to
        // hasLayout.
        if (node?.changeNode() != null) {
            val parent: NestedScrollNode? = node?.changeNode()
            return if (parent != null) parent.backdropLayout(available, velocity) else Velocity.Zero
        }

        val fallback: NestedScrollNode? = hasLayout
        return if (fallback != null) fallback.backdropLayout(available, velocity) else Velocity.Zero
    }

    /**
     * Forwards to the attached node's parent; [Velocity.Zero] when there is none.
     */
    suspend fun setViewpoint(available: Long): Velocity {
        val parent: NestedScrollNode? = node?.changeNode()
        return if (parent != null) parent.setViewpoint(available) else Velocity.Zero
    }
}
