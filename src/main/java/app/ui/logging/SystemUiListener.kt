/*
 * Reapplies the edge-to-edge setup whenever system UI visibility changes, using mode to decide how
 * to read the payload.
 */
package app.ui.logging

import android.view.View
import app.bridge2.TaggedHolder
import androidx.fragment.app.FragmentActivity
import ui.window.EdgeToEdgeHelper

class SystemUiListener(
    private val payload: Any,
    private val mode: Int,
) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        // Mode 0 casts the payload to ContentViewHolder and any other mode casts it to
        // TaggedHolder. A payload of the other type throws ClassCastException.
        when (mode) {
            0 -> {
                val holder = payload as ContentViewHolder
                holder.activity.window.enableEdgeToEdge(holder.contentView)
            }
            else -> {
                val holder = payload as TaggedHolder
                EdgeToEdgeHelper.enableEdgeToEdgeForActivity(
                    holder.first as FragmentActivity,
                    holder.contentView as View
                )
            }
        }
    }
}
