/*
 * Parses a VAST root node: it records the version attribute, turns each InLine or Wrapper inside
 * an Ad into an InlineAd or WrapperAd, and keeps top-level Extensions nodes unparsed.
 */
package app.vast

import app.graphics.forEachAttribute
import app.graphics.forEachChild
import org.w3c.dom.Node

class VastDocument(node: Node) {
    /**
     * Holds InlineAd and WrapperAd objects in document order, so callers check the type of each
     * element; other children of Ad are not added.
     */
    val ads: MutableList<Any> = mutableListOf()

    val extensions: MutableList<Node> = mutableListOf()

    var version: String? = null

    init {
        node.forEachAttribute { name, value ->
            when (name) {
                "version" -> version = value
            }
        }

        node.forEachChild { name, child ->
            when (name) {
                "Ad" -> child.forEachChild { adName, adNode ->
                    when (adName) {
                        "InLine" -> ads.add(InlineAd(adNode))
                        "Wrapper" -> ads.add(WrapperAd(adNode))
                    }
                }
                "Extensions" -> extensions.add(child)
            }
        }
    }
    
}
