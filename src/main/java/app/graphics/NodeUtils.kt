package app.graphics

import org.w3c.dom.CharacterData
import org.w3c.dom.Node

fun Node.getTrimmedText(): String? {
    val nodes = childNodes ?: return null
    for (i in 0 until nodes.length) {
        val data = (nodes.item(i) as? CharacterData)?.takeIf { it.nodeType != Node.COMMENT_NODE }
        val text = data?.data?.trim()?.takeIf { it.isNotEmpty() }
        if (text != null) {
            return text
        }
    }
    return null
}

fun Node.forEachAttribute(action: (String, String?) -> Unit) {
    // A node without attributes does nothing.
    val attributes = attributes ?: return
    for (i in 0 until attributes.length) {
        val attribute = attributes.item(i)
        action(attribute.nodeName, attribute.nodeValue)
    }
}

fun Node.forEachChild(action: (String, Node) -> Unit) {
    val nodes = childNodes
    for (i in 0 until nodes.length) {
        val child = nodes.item(i)
        action(child.nodeName, child)
    }
}
