/*
 * Parses a wrapper ad node into its VAST ad tag URI, creatives, and impression and error URLs,
 * handling Creatives children through the same dispatcher.
 */
package app.vast

import app.graphics.forEachChild
import app.graphics.getTrimmedText
import org.w3c.dom.Node

class WrapperAd(node: Node) {
    var vastAdTagUri: String? = null

    val creatives: MutableList<Creative2> = mutableListOf()

    val impressions: MutableList<String> = mutableListOf()

    val errors: MutableList<String> = mutableListOf()

    init {
        node.forEachChild(::onChildNode)
    }

    private fun onChildNode(name: String, child: Node) {
        when (name) {
            "Error" -> child.getTrimmedText()?.let(errors::add)
            "VASTAdTagURI" -> vastAdTagUri = child.getTrimmedText()
            "Creative" -> creatives.add(Creative2(child))
            "Impression" -> child.getTrimmedText()?.let(impressions::add)
            "Creatives" -> child.forEachChild(::onChildNode)
            else -> Unit
        }
    }
}
