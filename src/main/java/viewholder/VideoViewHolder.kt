package viewholder

import androidx.recyclerview.widget.RecyclerView
import click.ClickHandler
import databinding.PlaylistVideoItemBinding

/** A playlist's video row; a click hands the bound video's id on. */
class VideoViewHolder(val binding: PlaylistVideoItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /** Set on every bind, so a recycled row reports its current video. */
    var mediaId: String? = null
    var onClick: ClickHandler? = null

    init {
        // A row clicked before any bind has no video, and the click does nothing.
        binding.root.setOnClickListener { mediaId?.let { onClick?.onClick(it) } }
    }
}
