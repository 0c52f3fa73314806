/*
 * Describes a `TextNode` by its style and line counts. `create` builds a node with both height
 * bounds unset. `update` copies new values, re-resolves the style and requests remeasurement only
 * when one of the three inputs changed. `equals` and `hashCode` use the same three fields, so
 * equal elements hash the same.
 */
package adapter.dispatch

import app.dispatch5.ResolvedStyle
import app.dispatch5.StyleResolver
import app.layout.invalidateMeasurement
import app.node.ModifierNodeElement
import app.node.NodeOwners

internal class TextStyleModifier(@JvmField val style: ResolvedStyle, @JvmField val minLines: Int, @JvmField val maxLines: Int) : ModifierNodeElement<TextNode>() {
  override fun create(): TextNode = TextNode().apply {
    style = this@TextStyleModifier.style
    minLines = this@TextStyleModifier.minLines
    maxLines = this@TextStyleModifier.maxLines
    // Both bounds start unset, and `onAttach` marks the node dirty so the first measure computes
    // them.
    minHeight = -1
    maxHeight = -1
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TextStyleModifier) return false
    return style == other.style && minLines == other.minLines && maxLines == other.maxLines
  }

  override fun hashCode(): Int = (style.hashCode() * 31 + minLines) * 31 + maxLines

  override fun update(node: TextNode) {
    // Nothing changed, so the node keeps its cached bounds and no remeasurement is requested.
    if (node.style == style && node.minLines == minLines && node.maxLines == maxLines) return
    node.style = style
    node.minLines = minLines
    node.maxLines = maxLines
    // The style is re-resolved here for the owner's current layout direction, because `measure`
    // reads `resolvedStyle` and not `style`.
    node.resolvedStyle = StyleResolver.resolve(style, NodeOwners.ownerOf(node).layoutDirection)
    node.dirty = true
    invalidateMeasurement(node)
  }
}
