/*
 * Parses an inline ad node into its creatives, impression and error URLs, and raw extension nodes,
 * with Creatives children handled by the same dispatcher.
 */
package app.vast

import app.graphics.forEachChild
import app.graphics.getTrimmedText
import org.w3c.dom.Node

class InlineAd(node: Node) {
    val creatives: MutableList<Creative2> = mutableListOf()

    val impressions: MutableList<String> = mutableListOf()

    val errors: MutableList<String> = mutableListOf()

    val extensionNodes: MutableList<Node> = mutableListOf()

    init {
        node.forEachChild(::onChildNode)
    }

    private fun onChildNode(name: String, child: Node) {
        when (name) {
            "AdVerifications" -> extensionNodes.add(child)
            "Creatives" -> child.forEachChild(::onChildNode)
            "Error" -> child.getTrimmedText()?.let(errors::add)
            "Creative" -> creatives.add(Creative2(child))
            "Impression" -> child.getTrimmedText()?.let(impressions::add)
            "Extensions" -> extensionNodes.add(child)
            else -> Unit
        }
    }
}
