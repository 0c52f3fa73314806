/*
 * Holds a playlist row's title and thumbnail views and forwards clicks to the callback with the
 * media id from the adapter's latest bind.
 */
package playlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import player2.FragmentCallback

class PlaylistItemViewHolder(
    itemView: View,
    onClick: FragmentCallback,
) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.titleText)
    val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)

    var playlistId: String? = null

    init {
        itemView.setOnClickListener {
            // A click before any bind, or after binding a null id, does nothing.
            playlistId?.let { id -> onClick(id) }
        }
    }
}
