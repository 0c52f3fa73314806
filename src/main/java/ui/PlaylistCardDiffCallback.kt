/*
 * Lets DiffUtil match cards by title and rebind them only when the title or image changes.
 */
package ui

import androidx.recyclerview.widget.DiffUtil
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData

class PlaylistCardDiffCallback : DiffUtil.ItemCallback<PlaylistData>() {

    override fun areContentsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean =
        oldItem.title == newItem.title && oldItem.image == newItem.image

    /**
     * Identity is the title alone, so two entries sharing a title are matched to each other.
     */
    override fun areItemsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean =
        oldItem.title == newItem.title
}
