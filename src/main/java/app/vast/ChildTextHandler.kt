/*
 * Handles one parsed child value by kind: kind 0 resolves a tracking event name into
 * holder.second, and any other kind appends the node's text to holder.items.
 */
package app.vast

import ads.render.RenderHolder
import org.w3c.dom.Node

class ChildTextHandler(
    val holder: RenderHolder<MutableList<String>, TrackingEvent?>,
    val kind: Int
) : Function2<String, Any?, Unit> {
    
    override fun invoke(name: String, value: Any?) {
        when (kind) {
            0 -> {
                // A null name, or one that matches no TrackingEvent, leaves holder.second null.
                val eventName = value as String?
                holder.second = eventName?.let { key ->
                    TrackingEvent.all.firstOrNull { it.eventName == key }
                }
            }
            // the untrimmed text is kept when it is not blank
            else -> (value as Node).textContent
                ?.takeIf { it.trim().isNotEmpty() }
                ?.let(holder.items::add)
        }
    }
}
