/*
 * Compares playlist entries for DiffUtil: the same title means the same item, and contents match
 * only when the image is equal too.
 */
package playlist

import androidx.recyclerview.widget.DiffUtil
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData

class PlaylistDiffCallback : DiffUtil.ItemCallback<PlaylistData>() {
    override fun areItemsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean {
        // Media id plays no part, so retitling an entry is seen as removal plus insertion.
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean {
        return oldItem.title == newItem.title &&
                oldItem.image == newItem.image
    }

}
