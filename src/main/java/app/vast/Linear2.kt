/*
 * Parses a linear creative node into click-through and click tracking URLs, media files, an icon
 * and per-event lists of tracking URLs. The TrackingEvents, VideoClicks and MediaFiles containers
 * recurse into the same dispatcher, so the entries they hold are collected as if they were direct
 * children.
 */
package app.vast

import app.graphics.forEachChild
import app.graphics.getTrimmedText
import app.vast4.MediaFile2
import app.vast4.TrackingEvent as TrackingNode
import org.w3c.dom.Node

class Linear2(node: Node) {
    var clickThrough: String? = null

    val mediaFiles: MutableList<MediaFile2> = mutableListOf()

    var icon: Icon2? = null

    val clickTrackings: MutableList<String> = mutableListOf()

    val trackings: MutableMap<TrackingEvent, MutableList<String>> = mutableMapOf()

    init {
        node.forEachChild(::onChildNode)
    }

    private fun onChildNode(name: String, child: Node) {
        when (name) {
            "Duration" -> child.getTrimmedText()
            "TrackingEvents" -> child.forEachChild(::onChildNode)
            "Tracking" -> {
                val tracking = TrackingNode(child)
                // An unknown event name ends handling of this child, so its URLs are dropped.
                val event = TrackingEvent.all.firstOrNull { it.eventName == tracking.event } ?: return
                @Suppress("UNCHECKED_CAST")
                val urls = tracking.urls as List<String>
                // Two Tracking elements with the same event, each holding one URL, leave one list
                // that holds both URLs.
                val list = trackings[event]
                if (list != null) {
                    list.addAll(urls)
                } else {
                    trackings[event] = urls.toMutableList()
                }
            }
            "VideoClicks" -> child.forEachChild(::onChildNode)
            "MediaFiles" -> child.forEachChild(::onChildNode)
            "MediaFile" -> {
                // Attributes are read before url is set from the trimmed node text.
                mediaFiles.add(MediaFile2(child))
            }
            "ClickThrough" -> {
                // A later ClickThrough overwrites an earlier one, and a later Icon does the same.
                clickThrough = child.getTrimmedText()
            }
            "ClickTracking" -> child.getTrimmedText()?.let(clickTrackings::add)
            "Icon" -> icon = Icon2(child)
            else -> Unit
        }
    }
}
