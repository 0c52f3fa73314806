package ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class PlaylistViewHolder(view: View, onClick: (String) -> Unit) : RecyclerView.ViewHolder(view) {
    val thumbnail: ImageView = view.findViewById(R.id.playlist_item_image)
    val title: TextView = view.findViewById(R.id.playlist_item_title)

    /**
     * Set on every bind. The click reads it then, so a recycled holder reports its current item.
     */
    var mediaId: String? = null

    init {
        // Does nothing if the view is clicked before any bind has set mediaId.
        view.setOnClickListener { mediaId?.let(onClick) }
    }
}
