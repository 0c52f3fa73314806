/*
 * Builds and updates NestedScrollNode from a dispatcher and an optional connection, with both
 * taking part in equality and hashing. update rewires a reused node by detaching its old
 * connection, installing the given one or a fresh default, and, when the node is attached,
 * pointing that connection back at the node.
 */
package app.scroll.node

import nodes.ModifierNodeElement

internal class NestedScrollElement(
    public val node: NestedScrollDispatcher,
    public val connection: NestedScrollConnection?
) : ModifierNodeElement<NestedScrollNode>() {

    override fun create(): NestedScrollNode {
        return NestedScrollNode(this.node, this.connection)
    }

    public override fun equals(other: Any?): Boolean {
        if (other !is NestedScrollElement) {
            return false
        } else if (other.node != this.node) {
            return false
        } else if (other.connection != this.connection) {
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        // A null connection counts as 0, e.g. dispatcher hash 5 and no connection give 155.
        return this.node.hashCode() * 31 + (this.connection?.hashCode() ?: 0)
    }

    override fun update(nestedScrollNode: NestedScrollNode) {
        nestedScrollNode.dispatcher = this.node
        val previous: NestedScrollConnection = nestedScrollNode.size
        // Identity check; a connection already pointing at another node keeps that link.
        if (previous.node === nestedScrollNode) {
            previous.node = null
        }

        val connection: NestedScrollConnection? = this.connection
        if (connection == null) {
            // A null connection gives the node a fresh default instance, so size is never left
            // null.
            nestedScrollNode.size = NestedScrollConnection()
        } else if (connection != previous) {
            nestedScrollNode.size = connection
        }

        // When attached, point the current connection back at this node.
        if (nestedScrollNode.hybridui) {
            val current: NestedScrollConnection = nestedScrollNode.size
            current.node = nestedScrollNode
            current.hasLayout = null
            nestedScrollNode.context = null
            // Handler 1 makes the connection's scope supplier return this node's
            // resolvedScopeSize.
            current.getBubbleText = DispatchLambda(nestedScrollNode, 1)
            current.scope = nestedScrollNode.coroutineScope
        }
    }
}
