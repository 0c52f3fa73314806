package app.vast

import ads.render.RenderHolder
import app.graphics.forEachAttribute
import app.graphics.forEachChild
import app.graphics.getTrimmedText
import collections.CollectionUtils2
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
        // A later ClickThrough or Icon replaces the earlier one. "TrackingEvents", "VideoClicks"
        // and "MediaFiles" recurse, so their children land in the same fields.
        when (name) {
            "Duration" -> child.getTrimmedText()
            "TrackingEvents" -> child.forEachChild(::onChildNode)
            "Tracking" -> {
                val holder = RenderHolder<MutableList<String>, TrackingEvent?>(child)
                // A Tracking node whose event did not match is dropped.
                val event = holder.second ?: return
                val list = trackings[event]
                if (list != null) {
                    // The same event repeated across Tracking nodes appends its URLs to one list.
                    list.addAll(holder.first)
                } else {
                    trackings[event] = CollectionUtils2.mutableCopy(holder.first)
                }
            }
            "VideoClicks" -> child.forEachChild(::onChildNode)
            "MediaFiles" -> child.forEachChild(::onChildNode)
            "MediaFile" -> {
                mediaFiles.add(MediaFile2().apply {
                    // Attributes are applied before url is set from the trimmed node text.
                    child.forEachAttribute(::onAttribute)
                    url = child.getTrimmedText()
                })
            }
            "ClickThrough" -> {
                clickThrough = child.getTrimmedText()
            }
            "ClickTracking" -> child.getTrimmedText()?.let(clickTrackings::add)
            "Icon" -> icon = Icon2(child)
            else -> Unit
        }
    }
}
