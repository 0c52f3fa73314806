/*
 * Builds a companion ad from a DOM node: the constructor reads the width and height attributes,
 * then walks the child elements through onChildNode, which fills the resource, click and tracking
 * fields. Children of a nested TrackingEvents element go back through the same handler, so their
 * Tracking entries land in one map keyed by TrackingEvent.
 */
package app.vast

import app.graphics.forEachAttribute
import app.graphics.forEachChild
import app.graphics.getTrimmedText
import app.vast4.TrackingEvent as TrackingNode
import org.w3c.dom.Node

class CompanionAd(node: Node) {
    var widthText: String? = null

    var heightText: String? = null

    var htmlResource: String? = null

    var staticResource: String? = null

    var clickThrough: String? = null

    val clickTrackingUrls: MutableList<String> = mutableListOf()

    val trackings: MutableMap<TrackingEvent, MutableList<String>> = mutableMapOf()

    init {
        node.forEachAttribute { name, value ->
            when (name) {
                "height" -> heightText = value
                "width" -> widthText = value
            }
        }

        node.forEachChild(::onChildNode)
    }

    /**
     * Null or empty text gives 0, so width "300" gives 300 and width "" gives 0; non-numeric text
     * makes toInt throw NumberFormatException.
     */
    val width: Int
        get() {
            var str = widthText
            if (str == null || str.length <= 0) str = null
            return (str ?: "0").toInt()
        }

    val height: Int
        get() {
            var str = heightText
            if (str == null || str.length <= 0) str = null
            return (str ?: "0").toInt()
        }

    private fun onChildNode(name: String, child: Node) {
        when (name) {
            "HTMLResource" -> htmlResource = child.getTrimmedText()
            "StaticResource" -> staticResource = child.getTrimmedText()
            "CompanionClickThrough" -> clickThrough = child.getTrimmedText()
            "CompanionClickTracking" -> child.getTrimmedText()?.let(clickTrackingUrls::add)
            "Tracking" -> {
                val tracking = TrackingNode(child)
                // An event name that matches no TrackingEvent ends handling of this child, and its
                // URLs are dropped.
                val event = TrackingEvent.all.firstOrNull { it.eventName == tracking.event } ?: return
                @Suppress("UNCHECKED_CAST")
                val urls = tracking.urls as List<String>
                // Repeated Tracking elements for the same event append to one list rather than
                // replacing it.
                val list = trackings[event]
                if (list != null) {
                    list.addAll(urls)
                } else {
                    trackings[event] = urls.toMutableList()
                }
            }
            "TrackingEvents" -> child.forEachChild(::onChildNode)
            else -> Unit
        }
    }
}
