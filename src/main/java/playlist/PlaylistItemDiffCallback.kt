/*
 * Gives DiffUtil its comparison rules: entries are matched by title, and treated as unchanged only
 * when the image also matches.
 */
package playlist

import androidx.recyclerview.widget.DiffUtil
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData

class PlaylistItemDiffCallback : DiffUtil.ItemCallback<PlaylistData>() {
    override fun areItemsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean {
        // Entries sharing a title collapse into one identity regardless of their other fields.
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean {
        return oldItem.title == newItem.title &&
                oldItem.image == newItem.image
    }

}
