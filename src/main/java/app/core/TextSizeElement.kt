/*
 * Describes a node by a style and minimum and maximum line counts. create builds a fresh
 * TextSizeNode with both cached heights at -1. update writes into an existing node only when any
 * of the three values differs, then resolves the style, marks the node changed and calls A6.b_2.e0
 * on it. equals and hashCode cover the same three fields.
 */
package app.core

import H0.p0_2
import S0.i0_2
import S0.k0_2

internal class TextSizeElement : p0_2<TextSizeNode> {
    @JvmField
    val text: i0_2

    @JvmField
    val minLines: Int

    @JvmField
    val maxLines: Int

    constructor(
        text: i0_2, minLines: Int, maxLines: Int
    ) : super() {
        this.text = text
        this.minLines = minLines
        this.maxLines = maxLines
    }

    override fun create(): TextSizeNode {
        val textSizeNode: TextSizeNode = TextSizeNode()
        textSizeNode.style = this.text
        textSizeNode.minLines = this.minLines
        textSizeNode.maxLines = this.maxLines
        textSizeNode.cachedMinHeight = -1
        textSizeNode.cachedMaxHeight = -1
        return textSizeNode
    }

    /**
     * An element equal in all three fields leaves the node and its cached state untouched.
     */
    override fun update(node: TextSizeNode) {
        val sameStyle = node.style == this.text
        if (!sameStyle || node.minLines != this.minLines || node.maxLines != this.maxLines) {
            node.style = this.text
            node.minLines = this.minLines
            node.maxLines = this.maxLines
            // resolve the style against the node's layout direction and remeasure
            node.resolvedStyle = k0_2.a(this.text, H0.m_2.d(node).z)
            node.styleChanged = true
            A6.b_2.e0(node)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TextSizeElement) {
            return false
        }

        if (this.text != other.text) {
            return false
        }
        if (this.minLines != other.minLines) {
            return false
        }
        return this.maxLines == other.maxLines
    }

    /**
     * Uses the same three fields as equals, so equal elements always hash equally.
     */
    override fun hashCode(): Int {
        var result: Int = this.text.hashCode()
        result = 31 * result + this.minLines
        result = 31 * result + this.maxLines
        return result
    }
}
