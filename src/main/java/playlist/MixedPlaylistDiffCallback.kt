/*
 * Tells DiffUtil how to compare playlist entries: identity is the title alone, and unchanged
 * content also requires an equal image.
 */
package playlist

import androidx.recyclerview.widget.DiffUtil
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData

class MixedPlaylistDiffCallback : DiffUtil.ItemCallback<PlaylistData>() {
    override fun areItemsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean {
        // Two entries with the same title count as one item even if their media ids differ.
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean {
        return oldItem.title == newItem.title &&
                oldItem.image == newItem.image
    }

}
