/*
 * Keeps a simple row's title and thumb views and, on click, passes the bound media id to the
 * callback.
 */
package playlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.MultiLambda

class PlaylistSimpleViewHolder(
    itemView: View,
    onClick: MultiLambda,
) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.title)
    val thumbnail: ImageView = itemView.findViewById(R.id.thumb)

    var playlistId: String? = null

    init {
        itemView.setOnClickListener {
            // No callback fires until a bind sets a non-null id.
            playlistId?.let { id -> onClick(id) }
        }
    }
}
