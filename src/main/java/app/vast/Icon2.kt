/*
 * Collects an icon's view and click tracking URLs from a DOM node by walking its child elements.
 */
package app.vast

import app.graphics.forEachAttribute
import app.graphics.forEachChild
import app.graphics.getTrimmedText
import org.w3c.dom.Node

class Icon2(node: Node) {
    val iconClickTrackings: MutableList<String> = mutableListOf()
    val iconViewTrackings: MutableList<String> = mutableListOf()

    init {
        // icon attributes are not kept
        node.forEachAttribute { _, _ -> }

        node.forEachChild(::onChildNode)
    }

    private fun onChildNode(name: String, child: Node) {
        // IconClicks recurses through this handler, so its nested IconClickTracking entries reach
        // iconClickTrackings; a tracking entry is added only when getTrimmedText gives non-null
        // text, and the order follows the document.
        when (name) {
            "IconClickThrough" -> child.getTrimmedText()
            "HTMLResource" -> child.getTrimmedText()
            "StaticResource" -> child.getTrimmedText()
            "IconViewTracking" -> child.getTrimmedText()?.let(iconViewTrackings::add)
            "IconClickTracking" -> child.getTrimmedText()?.let(iconClickTrackings::add)
            "IconClicks" -> child.forEachChild(::onChildNode)
            else -> Unit
        }
    }
}
